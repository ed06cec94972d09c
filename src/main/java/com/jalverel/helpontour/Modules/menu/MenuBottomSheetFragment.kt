/*
 * Shows the app menu as a bottom sheet and turns each tap into a fragment result that a host reads
 * back. The view is built in onCreateView from the current subscriber flag and unread-notification
 * flag, then kept current by the Observer callback fed by the user and notifications repositories.
 * Each tap handler wraps a MenuBottomSheetFragmentResult subclass in a Bundle under the private
 * bundle key and posts it under the public request key, where a listener decodes it with
 * getResult.
 */
package com.jalverel.helpontour.Modules.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Modules.notifications.NotificationsManager
import com.jalverel.helpontour.Modules.notifications.NotificationsRepository
import com.jalverel.helpontour.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable
import java.util.Observable
import java.util.Observer
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class MenuBottomSheetFragment: BottomSheetDialogFragment(), Observer {
    private var fragmentView: MenuBottomSheetFragmentView? = null
    /**
     * Getters, not stored fields, so each access reads whatever App holds at that moment.
     */
    private val userRepository: UserRepository get() = App.userRepository
    private val notificationsManager: NotificationsManager get() = App.notificationsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration happens in onCreate so changes made while the sheet is open reach the view.
        // onDestroy removes these observers, so the repositories let this fragment go once it
        // closes.
        userRepository.addObserver(this)
        notificationsManager.notificationsRepository.addObserver(this)
    }

    override fun onDestroy() {
        userRepository.deleteObserver(this)
        notificationsManager.notificationsRepository.deleteObserver(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in fragmentView so the observer callback can push later changes into it; before
        // onCreateView runs it is null and those updates are skipped by the safe calls.
        fragmentView = object : AnkoComponent<MenuBottomSheetFragment> {
            override fun createView(ui: AnkoContext<MenuBottomSheetFragment>): MenuBottomSheetFragmentView {
                return ui.ankoView({
                    MenuBottomSheetFragmentView(
                        it,
                        isUserSubscriber = userRepository.user?.subscriber ?: false,
                        hasUnreanNotifications = notificationsManager.notificationsRepository.hasUnreanNotifications
                    )
                }, theme = 0) {}
            }
        }.createView(AnkoContext.create(inflater.context, this, false)).also {
            it.setOnOpenProfile {
                // Builds the same bundle the private setFragmentResult helper builds, so hosts
                // decode it the same way.
                setFragmentResult(fragmentResultRequestKey, Bundle().apply {
                    putSerializable(fragmentResultBundleKey, MenuBottomSheetFragmentResultOpenProfile())
                })
            }
            it.setOnOpenNotifications {
                setFragmentResult(MenuBottomSheetFragmentResultOpenNotifications())
            }
            it.setOnOpenLink { url ->
                setFragmentResult(MenuBottomSheetFragmentResultOpenLink(url))
            }
            it.setOnOpenLinkInAppBrowser { url, title ->
                setFragmentResult(MenuBottomSheetFragmentResultOpenLinkInAppBrowser(url, title))
            }
            it.setOnOpenAR {
                setFragmentResult(MenuBottomSheetFragmentResultOpenAR())
            }
            it.setOnCloseMenu {
                setFragmentResult(MenuBottomSheetFragmentResultCloseMenu())
            }
            it.setOnMembershipLinkClick {
                setFragmentResult(MenuBottomSheetFragmentResultMembershipLinkClick())
            }
            it.setOnAdminMenuClick {
                setFragmentResult(MenuBottomSheetFragmentResultDevToolsClick())
            }
        }
        return fragmentView
    }

    private fun updateMenuItems() {
        val isUserSubscriber = userRepository.user?.subscriber ?: false
        fragmentView?.updateMembershipState(isUserSubscriber)
    }

    private fun updateNotificationsBadge() {
        val hasUnreanNotifications = notificationsManager.notificationsRepository.hasUnreanNotifications
        fragmentView?.updateNotificationBadge(hasUnreanNotifications)
    }

    /**
     * Overload taking a single result: the one-argument calls in the tap handlers resolve here,
     * while the two-argument call inside goes to the AndroidX extension.
     */
    private fun setFragmentResult(result: MenuBottomSheetFragmentResult) {
        setFragmentResult(fragmentResultRequestKey, Bundle().apply {
            putSerializable(fragmentResultBundleKey, result)
        })
    }

    /**
     * User repository events refresh the membership item and notifications repository events
     * refresh the badge; any other arg, including null, is ignored. The Observable o is not
     * checked, so routing depends only on the arg type.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is UserRepository.DidUpdateNotification ||
            arg is UserRepository.DidSetNotification ||
            arg is UserRepository.WillClearNotification) {
            updateMenuItems()
        } else if (
            arg is NotificationsRepository.DidUpdateNotification ||
            arg is NotificationsRepository.DidUpdateReadNotificationIds
        ) {
            updateNotificationsBadge()
        }
    }

    override fun getTheme(): Int = R.style.MenuBottomSheetFragmentTheme

    /**
     * Serializable so a result can travel in a Bundle via putSerializable; hosts tell cases apart
     * by subclass, and only the two link cases carry data.
     */
    abstract class MenuBottomSheetFragmentResult() : Serializable
    class MenuBottomSheetFragmentResultOpenProfile(): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultOpenNotifications(): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultOpenLink(val url: String): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultOpenLinkInAppBrowser(val url: String, val title: String): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultOpenAR(): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultCloseMenu(): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultMembershipLinkClick(): MenuBottomSheetFragmentResult()
    class MenuBottomSheetFragmentResultDevToolsClick(): MenuBottomSheetFragmentResult()

    companion object {
        private const val fragmentResultBundleKey = "MenuBottomSheetFragmentResultBundleKey"

        /**
         * Public so a host can register its result listener under the same key this fragment posts
         * to.
         */
        const val fragmentResultRequestKey = "MenuBottomSheetFragmentResultRequestKey"

        /**
         * Returns null when the bundle has no entry under the bundle key or the entry is not a
         * menu result, so callers must handle null.
         */
        fun getResult(bundle: Bundle): MenuBottomSheetFragmentResult? {
            val serializable = bundle.getSerializable(fragmentResultBundleKey)
            return serializable as? MenuBottomSheetFragmentResult
        }
    }
}
