/*
 * Hosts the tabbed main screen. The navigation graph starts at the first bottom-bar item, and the
 * bar's checked item follows the current destination. MainViewModel's state, error and navigator
 * streams come back here as permission prompts, alerts, activity starts and modal dialogs.
 * Menu-sheet results arrive through the fragment result API and are either handled here or passed
 * on to the view model. Pushes reach NotificationHandler, which needs navController, so onCreate
 * must assign navController before notificationsHandler is first read. Legacy activity-result and
 * permission callbacks are each passed to one waiting callback.
 */
package com.jalverel.helpontour.presentation.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalverel.helpontour.API.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.API.Requests.UpdateUserRequest
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.MessagingService
import com.jalverel.helpontour.Components.CentralButton
import com.jalverel.helpontour.Components.alerts.showUnauthorizedAlert
import com.jalverel.helpontour.Extensions.applyUIConfig
import com.jalverel.helpontour.Extensions.observe
import com.jalverel.helpontour.Extensions.openUrlInExternalBrowser
import com.jalverel.helpontour.Misc.NotificationHandler
import com.jalverel.helpontour.Misc.PermissionManagerLegacy
import com.jalverel.helpontour.Misc.UserProfileUpdater
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Models.app_confguration.SubscriptionMethod
import com.jalverel.helpontour.Modules.Browser.openModalWebBrowser
import com.jalverel.helpontour.Modules.Signup.LoginActivity
import com.jalverel.helpontour.Modules.Updates.MembershipWebStoreFlowManger
import com.jalverel.helpontour.Modules.admin.DevToolsActivity
import com.jalverel.helpontour.Modules.iap.IAPFlowManager
import com.jalverel.helpontour.Modules.iap.InAppPurchasesManager
import com.jalverel.helpontour.Modules.livestream.LivestreamRepository
import com.jalverel.helpontour.Modules.menu.MenuBottomSheetFragment
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.notifications.NotificationsFragment
import com.jalverel.helpontour.Modules.verification.EmailVerificationFragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.main_activity.openPrivateProfile
import com.jalverel.helpontour.main_activity.showScanner
import com.jalverel.helpontour.main_activity.updateLivestreamTabbarBadge
import com.jalverel.helpontour.main_activity.updateTabbar
import com.jalverel.helpontour.usecase.permissions.AskForPermissionUseCase
import com.livechatinc.inappchat.ChatWindowUtils
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * The main screen: the tabs of the artist configuration in a bottom bar, with the central button
 * between them.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Filled in by Hilt injection. It is read only from the state observer that onCreate
     * registers.
     */
    @Inject
    lateinit var askForPermissionUseCase: AskForPermissionUseCase

    /**
     * Scoped to this activity and kept across recreation, so its state and events outlive a
     * rebuilt screen.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Assigned in onCreate. setBottomNavigationViewVisible throws if it is called before then.
     */
    lateinit var bottomNavigationView: BottomNavigationView
    lateinit var scanButtonContainer: ViewGroup
    /**
     * Built on first access, not when the activity is constructed.
     */
    val centralButton: CentralButton by lazy { CentralButton(this) }
    /**
     * A getter, so it reads App's current value on each access instead of caching one.
     */
    val userRepository get() = App.userRepository
    val updateCurrentUserService get() = App.updateCurrentUserService
    val permissionManagerLegacy by lazy { PermissionManagerLegacy(this) }
    /**
     * Created lazily, with new request objects, on first use.
     */
    val userProfileUpdater by lazy { UserProfileUpdater(this, userRepository, UpdateUserRequest(), UpdateUserAvatarRequest()) }
    /**
     * Null until onCreate inflates the graph.
     */
    var navController: NavController? = null
    /**
     * Lazy, and it dereferences navController with !!, so reading it before onCreate sets
     * navController throws. It keeps the controller it got first.
     */
    val notificationsHandler by lazy { NotificationHandler(this, navController!!) }
    /** The current livestream, whose Watch badge the updates feed and the tab show; loaded on each resume. */
    var currentLivestreamRepository: LivestreamRepository? = LivestreamRepository()

    /**
     * One slot each: a new callback replaces the previous one. A callback is not cleared after it
     * fires, so it sees every later result until it is replaced.
     */
    private var waitForActivityResult: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null
    private var waitForPermissionsResult: ((requestCode: Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so whatever it configures is in place when the layout
        // inflates.
        applyUIConfig()
        setContentView(R.layout.activity_main)
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        scanButtonContainer = findViewById(R.id.scan_button_container)
        // Must run before the graph is built, because the start destination is read from the bar's
        // first menu item, and getItem(0) throws on an empty menu.
        updateTabbar()
        // The badge shows only when the loaded livestream reports isOngoing. A null repository or
        // livestream gives false.
        currentLivestreamRepository?.addObserver { _, _ -> updateLivestreamTabbarBadge(currentLivestreamRepository?.livestream?.isOngoing == true) }

        // The cast throws if the layout has no NavHostFragment with this id.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHost.navController.apply {
            // The first tab of the configuration opens first
            graph = navInflater.inflate(R.xml.nav_graph).also { it.setStartDestination(bottomNavigationView.menu.getItem(0).itemId) }
            // A tab opened by a link shows as selected too
            addOnDestinationChangedListener { _, destination, _ -> bottomNavigationView.menu.findItem(destination.id)?.isChecked = true }
        }
        // Returns false, leaving the selection unchanged, for a Menu.NONE item or an id with no
        // node in the graph. Only when both checks pass does it navigate and return true.
        bottomNavigationView.setOnItemSelectedListener { item ->
            item.itemId != Menu.NONE && navController?.graph?.findNode(item.itemId) != null && run {
                navController?.navigate(item.itemId)
                true
            }
        }

        // Tied to this activity's lifecycle. The sheet's choice comes back as a bundle that
        // getResult decodes, possibly to null.
        supportFragmentManager.setFragmentResultListener(MenuBottomSheetFragment.fragmentResultRequestKey, this) { _, bundle ->
            onMenuResult(MenuBottomSheetFragment.getResult(bundle))
        }
        // Registered after the views and navController exist, because the handlers use both.
        setObservers()

        // A push that arrives while the app runs asks first; one whose notification started the app opens at once
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter(MessagingService.deepLinkIntent))
        // Only on first creation. A recreated activity has savedInstanceState set, so the
        // launching intent's notification is not handled a second time.
        if (savedInstanceState == null) intent.extras?.let { notificationsHandler.handleNotificationWithBundle(it) }
    }

    /**
     * A property initializer, so it exists as soon as the activity is constructed, before onCreate
     * registers it.
     */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without extras is ignored. With extras, the user is asked before the
            // notification is handled.
            intent.extras?.let { notificationsHandler.askUserAndHandleNotificationWithBundle(it) }
        }
    }

    override fun onDestroy() {
        // Undoes the registration from onCreate. Otherwise LocalBroadcastManager would keep the
        // destroyed activity reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Reloads the livestream on every resume. The observer added in onCreate then refreshes
        // the Watch badge.
        currentLivestreamRepository?.reload()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    private fun setObservers() {
        observe(viewModel.state) {
            // Only the AskForPermission state is acted on; other states are ignored here.
            if (it is MainState.AskForPermission) {
                // The grant and denial outcomes go straight back to the view model's handlers.
                askForPermissionUseCase(this, it.permission, viewModel::onPermissionGranted, viewModel::onPermissionDenied)
            }
        }
        observe(viewModel.error) {
            // afterSignAction is passed along so the view model can carry it into the sign-up it
            // starts.
            if (it is MainError.Unauthorized) {
                showUnauthorizedAlert(
                    onNavigateToSignupClick = { viewModel.onSignupClick(it.afterSignAction) },
                    onCancelClick = { viewModel.onCloseAlertClick() }
                )
            }
        }
        observe(viewModel.navigator) {
            when (it) {
                MainNavigation.Signup -> startActivity(Intent(this, LoginActivity::class.java))
                MainNavigation.AR -> showScanner()
                MainNavigation.DevTools -> startActivity(Intent(this, DevToolsActivity::class.java))
                MainNavigation.Membership -> openMembership()
                MainNavigation.EmailVerification -> openEmailVerification()
                MainNavigation.Notifications -> openNotifications()
            }
        }
    }

    /**
     * Links, the in-app browser and the profile are opened here directly; the remaining choices go
     * to the view model. A null or unlisted result does nothing. In every case the sheet is then
     * dismissed, found by the MENU_TAG that openMenu used.
     */
    private fun onMenuResult(result: MenuBottomSheetFragment.MenuBottomSheetFragmentResult?) {
        when (result) {
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultOpenLink -> openUrlInExternalBrowser(result.url)
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultOpenLinkInAppBrowser -> openBrowser(result.url, result.title)
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultOpenProfile -> openPrivateProfile()
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultOpenNotifications -> viewModel.onOpenNotifications()
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultOpenAR -> viewModel.onARClick()
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultMembershipLinkClick -> viewModel.onMembershipClick()
            is MenuBottomSheetFragment.MenuBottomSheetFragmentResultDevToolsClick -> viewModel.onDevToolsClick()
            else -> Unit
        }
        (supportFragmentManager.findFragmentByTag(MENU_TAG) as? MenuBottomSheetFragment)?.dismiss()
    }

    /**
     * Runs the flow for the configured subscription method. Any value other than WEB_STORE or
     * IN_APP_PURCHASE does nothing.
     */
    private fun openMembership() {
        if (AppConfiguration.shared.subscriptionMethod == SubscriptionMethod.WEB_STORE) {
            // The web-store flow is given the nav host fragment. The !! throws if it is absent.
            MembershipWebStoreFlowManger(supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!, userRepository).start()
        } else if (AppConfiguration.shared.subscriptionMethod == SubscriptionMethod.IN_APP_PURCHASE) {
            // The in-app purchase flow holds this activity only weakly in its first argument.
            IAPFlowManager(WeakReference(this), InAppPurchasesManager(App.billingClientManager), this).start()
        }
    }

    /**
     * A new modal is created on each call. The content's onClose captures this same modal, so
     * closing the list dismisses it.
     */
    private fun openNotifications() {
        val modalDialogFragment = ModalDialogFragment()
        modalDialogFragment.setContentFragment(NotificationsFragment().apply { onClose = { modalDialogFragment.dismiss() } })
        modalDialogFragment.show(supportFragmentManager, "NotificationsFragment")
    }

    private fun openEmailVerification() {
        val modalDialogFragment = ModalDialogFragment()
        // The verification screen is the root of a navigation fragment inside the modal, so it can
        // push further screens.
        val navFragment = ToolbarNavigation.NavigationFragment()
        modalDialogFragment.setContentFragment(navFragment)
        modalDialogFragment.show(supportFragmentManager, "NavigationFragment")
        navFragment.pushRootFragment(EmailVerificationFragment(true, false).apply {
            onClose = { modalDialogFragment.dismiss() }
            // A finished verification closes the modal and continues straight into the membership
            // flow.
            onFinish = {
                modalDialogFragment.dismiss()
                openMembership()
            }
        })
    }

    /**
     * The tag lets onMenuResult find this sheet again to dismiss it.
     */
    fun openMenu() {
        MenuBottomSheetFragment().show(supportFragmentManager, MENU_TAG)
    }

    fun setBottomNavigationViewVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        bottomNavigationView.visibility = visibility
        // The central button's container follows the bar only when the configuration has a central
        // button; otherwise its visibility is left as it is.
        if (ArtistConfig.shared.tabbar.centralButton != null) scanButtonContainer.visibility = visibility
    }

    fun openBrowser(url: String, title: String? = null) = openModalWebBrowser(url, title)

    fun signOut() = App.appStateSwitcher.switchToSignedOutState(this)

    fun onOpenLivechat() {
        // Returns without opening anything when no licence id is configured. The username and
        // email may be null, for example for a guest.
        val licenceNumber = AppConfiguration.shared.livechatLicenseId ?: return
        ChatWindowUtils.showChatWindow(this, licenceNumber, userRepository.user?.username, userRepository.user?.email)
    }

    /**
     * Accepts null to clear the callback, unlike setWaitForPermissionsResult, which can only
     * replace its callback.
     */
    fun setWaitForActivityResult(callback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)?) {
        waitForActivityResult = callback
    }

    fun setWaitForPermissionsResult(callback: (requestCode: Int) -> Unit) {
        waitForPermissionsResult = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, which dispatches to fragments first. The callback receives every
        // request code and must filter them itself.
        waitForActivityResult?.invoke(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code is passed on. The callback must check grants itself, because
        // permissions and grantResults are dropped.
        waitForPermissionsResult?.invoke(requestCode)
    }

    private companion object {
        /**
         * Shared by openMenu, which shows the sheet, and onMenuResult, which dismisses it.
         */
        const val MENU_TAG = "MenuBottomSheetFragment"
    }
}
