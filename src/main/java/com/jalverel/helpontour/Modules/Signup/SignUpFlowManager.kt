package com.jalverel.helpontour.Modules.Signup

import androidx.fragment.app.Fragment
import com.jalverel.helpontour.Modules.Signup.home.HomeFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation

class SignUpFlowManager {

    /**
     * Hosts the whole flow; sign-up and sign-in screens are pushed onto it from the home screen.
     */
    private val navFragment: ToolbarNavigation.NavigationFragment = ToolbarNavigation.NavigationFragment()
    val rootFragment: Fragment
        get() = navFragment

    /**
     * These callbacks are read when the event fires, so the owner may assign them after
     * construction; until then they do nothing.
     */
    var onSignUpFinished: () -> Unit = {}
    var onSignInFinished: () -> Unit = {}
    var onForgotPassword: () -> Unit = {}
    var onSkipForNow: () -> Unit = {}

    init {
        // The home screen becomes the root as soon as the manager is built, so rootFragment is
        // ready to show right away.
        navFragment.pushRootFragment(createHomeFragment())
    }

    private fun createHomeFragment(): HomeFragment {
        val fragment = HomeFragment()
        // Only the home screen hides the toolbar; pushed screens keep their default toolbar,
        // presumably for back navigation.
        fragment.toolbarConfiguration.hidden = true
        // Each tap builds a new fragment, so tapping twice pushes two copies.
        fragment.onSignup = {
            navFragment.push(createSigUpFragment())
        }
        fragment.onLogin = {
            navFragment.push(createSignInFragment())
        }
        fragment.onSkipForNow = {
            onSkipForNow()
        }
        return fragment
    }

    private fun createSigUpFragment(): SignUpFragment {
        val fragment = SignUpFragment()
        fragment.onFinish = {
            onSignUpFinished()
        }
        return fragment
    }

    private fun createSignInFragment(): SignInFragment {
        val fragment = SignInFragment()
        fragment.onFinish = {
            onSignInFinished()
        }
        fragment.onForgotPassword = {
            onForgotPassword()
        }
        return fragment
    }
}
