/*
 * Opens the membership web store, first sending the user through email verification when the app
 * configuration requires a verified address before subscribing. start picks the path. The
 * verification path ends by calling showWebStore, so both paths reach the same store dialog. Each
 * dialog is a ModalDialogFragment that wraps a content fragment, is shown through the host's
 * fragment manager, and is dismissed from that content fragment's onClose or onFinish callback.
 */
package com.jalverel.helpontour.Modules.Updates

import androidx.fragment.app.Fragment
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Modules.Browser.ModalWebBrowserFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.verification.EmailVerificationFragment
import com.jalverel.helpontour.presentation.main.MainActivity

class MembershipWebStoreFlowManger(private val hostFragment: Fragment, private val userRepository: UserRepository) {
    private var backDestinationId: Int? = null

    private val mainActivity: MainActivity?
        get() = hostFragment.activity as? MainActivity

    fun start() {
        backDestinationId = mainActivity?.navController?.currentDestination?.id

        // A missing configuration value does not equal true, so in that case verification is not
        // required.
        val requireVerifiedEmail = AppConfiguration.shared.requireEmailVerificationBeforeSubscribing == true

        // A null user also fails this check, so when no user is loaded and verification is
        // required, the verification path runs.
        if (requireVerifiedEmail && userRepository.user?.isEmailVerified != true) {
            showEmailVerification()
            return
        }

        showWebStore()
    }

    private fun showWebStore() {
        val modalDialogFragment = ModalDialogFragment()
        val modalWebBrowserFragment = ModalWebBrowserFragment().apply {
            setup(AppConfig.shared.joinUrl, "")
        }
        modalDialogFragment.setContentFragment(modalWebBrowserFragment)
        // The mainActivity getter yields null when the host has no activity or when that activity
        // is not a MainActivity; then the refresh is skipped but the dialog is still dismissed.
        modalWebBrowserFragment.onClose = {
            // Refresh the user so a completed purchase is picked up
            mainActivity?.updateCurrentUserService?.update()
            modalDialogFragment.dismiss()
        }

        // If the host has no fragment manager, nothing is shown and the method returns without any
        // other effect.
        hostFragment.fragmentManager
            ?.beginTransaction()
            ?.let { modalDialogFragment.show(it, "ModalWebBrowserFragment_") }
    }

    private fun showEmailVerification() {
        val modalDialogFragment = ModalDialogFragment()
        val navFragment = ToolbarNavigation.NavigationFragment()
        modalDialogFragment.setContentFragment(navFragment)

        hostFragment.fragmentManager
            ?.beginTransaction()
            ?.let { transaction ->
                modalDialogFragment.show(transaction, "NavigationFragment")

                val emailVerificationFragment = EmailVerificationFragment(true, false)

                emailVerificationFragment.onClose = { modalDialogFragment.dismiss() }
                // On success the store dialog is shown before this verification dialog is
                // dismissed, so the user moves straight from one modal to the next.
                emailVerificationFragment.onFinish = {
                    showWebStore()
                    modalDialogFragment.dismiss()
                }

                // The verification screen is created and pushed only when a transaction could be
                // started.
                navFragment.pushRootFragment(emailVerificationFragment)
            }
    }
}
