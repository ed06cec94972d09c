/*
 * Routes push notification bundles and deep links to app screens. A bundle becomes a DeepLink
 * either directly through DeepLinkBuilder or through the callback of showNotificationAlert. Both
 * paths log the push open before calling handleDeepLink. handleDeepLink dismisses open dialogs,
 * then navigates by link type or shows a modal web browser.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.BrowserDeepLink
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.PostDeepLink
import com.jalverel.helpontour.Models.TourDeepLink
import com.jalverel.helpontour.Modules.Browser.ModalWebBrowserFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.containsNativeTour
import com.jalverel.helpontour.UIConfigComponents.containsTourWeb

class NotificationHandler(
    private val activity: FragmentActivity,
    private val navController: NavController
) {

    fun askUserAndHandleNotificationWithBundle(bundle: Bundle) {
        showNotificationAlert(activity, bundle) { deepLink ->
            App.getAnalytics().logOpenPush(bundle)
            handleDeepLink(deepLink)
        }
    }

    fun handleNotificationWithBundle(bundle: Bundle) {
        // Bundles that yield no deep link are ignored, and no analytics event is logged for them.
        val deepLink = DeepLinkBuilder().deepLinkFrom(bundle) ?: return
        App.getAnalytics().logOpenPush(bundle)
        handleDeepLink(deepLink)
    }

    fun handleDeepLink(deepLink: DeepLink) {

        Log.d(javaClass.name, "Deep link: $deepLink")
        // Dialogs are dismissed first, so no earlier dialog stays showing over the navigation
        // target or the new browser dialog.
        dismissAllDialogs(activity)

        when (deepLink) {
            is PostDeepLink -> {
                val args = Bundle()
                // The updates destination reads the post id from this key.
                args.putInt("kPostIdArgument", deepLink.postId)
                navController.navigate(R.id.updates_dest, args)
            }
            is BrowserDeepLink -> {
                App.getAnalytics().logExternalLink(deepLink.url, deepLink.trackingInfo)
                // A missing title becomes an empty string, which also forms the dialog's fragment
                // tag.
                openBrowser(deepLink.url, deepLink.title ?: "")
            }
            is TourDeepLink -> {
                val tabbar = ArtistConfig.shared.tabbar
                // The native tour wins when the tab bar has both tours. If it has neither, nothing
                // happens.
                when {
                    tabbar.containsNativeTour() -> {
                        navController.navigate(R.id.tourTabbarFragment)
                    }
                    tabbar.containsTourWeb() -> {
                        navController.navigate(R.id.tour_web_dest)
                    }
                }
            }
        }
    }

    private fun openBrowser(url: String, title: String) {
        // The browser fragment is placed inside a modal dialog, and its onClose dismisses that
        // same dialog.
        val dialogFragment = ModalDialogFragment()
        val modalWebBrowserFragment = ModalWebBrowserFragment().also { frag ->
            frag.setup(url, title)
            dialogFragment.setContentFragment(frag)
            frag.onClose = {
                dialogFragment.dismiss()
            }
        }
        activity.supportFragmentManager.beginTransaction().apply {
            // DialogFragment.show with a transaction commits it, so apply needs no commit of its
            // own.
            dialogFragment.show(this, "ModalWebBrowserFragment_$title")
        }
    }

}
