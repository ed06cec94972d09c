package com.jalverel.helpontour.Modules.Signup

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Data.WelcomPageRepository
import com.jalverel.helpontour.Extensions.applyUIConfig
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Modules.Browser.openModalWebBrowser
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.verification.EmailVerificationFragment
import com.jalverel.helpontour.presentation.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The sign-in flow: the welcome page once, when the artist configuration asks for it, then the
 * home screen, sign in and sign up. It ends in the main screen, signed in or, when skipped, signed
 * out.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    /**
     * Stores the welcome page flag through App.preferencesRepository.
     */
    private val welcomPageRepository = WelcomPageRepository(App.preferencesRepository)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyUIConfig()
        // Created before the sign-in, so that it hears it: what was sent before then counts as read
        App.notificationsManager
        // On recreation the fragment manager restores the shown fragment; showing one again would
        // replace it with a fresh start.
        if (savedInstanceState != null) return

        if (ArtistConfig.shared.displayWelcomePage && !welcomPageRepository.welcomePagePassed) {
            // The flag is set only when the page finishes, so leaving it early shows it again next
            // time.
            show(WelcomePageFragment().apply {
                onFinish = {
                    welcomPageRepository.welcomePagePassed = true
                    showSignUpFlow()
                }
            })
        } else {
            showSignUpFlow()
        }
    }

    private fun showSignUpFlow() {
        val flowManager = SignUpFlowManager()
        flowManager.onSignInFinished = { finishSignIn() }
        flowManager.onSignUpFinished = {
            // The sign-up has sent a verification code when the app configuration asks for it
            if (AppConfiguration.shared.enableEmailVerificationAfterSignup == true) {
                (flowManager.rootFragment as ToolbarNavigation.NavigationFragment).push(EmailVerificationFragment(false, true).apply {
                    // Verified or skipped, the user goes on signed in either way.
                    onFinish = { finishSignIn() }
                    onSkip = { finishSignIn() }
                })
            } else {
                finishSignIn()
            }
        }
        flowManager.onForgotPassword = { openModalWebBrowser(AppConfig.shared.resetPasswordUrl, null) }
        // Main screen signed out; finish takes the sign-in flow off the back stack.
        flowManager.onSkipForNow = {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        show(flowManager.rootFragment)
    }

    /**
     * Hands this activity's extras on to the signed-in state.
     */
    private fun finishSignIn() = App.appStateSwitcher.switchToSignedInState(this, intent.extras)

    private fun show(fragment: Fragment) {
        // Replaces the content root, so only one step of the flow is shown at a time.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
