/*
 * Builds the main screen's bottom navigation bar from the shared tabbar configuration and wires
 * its central button and AR scanner entry. updateTabbar clears the menu and adds one item per
 * recognised component through addMenuItem, inserting a placeholder at the midpoint when a central
 * button is configured. It then applies font, colors and label autosizing before handing off to
 * configCentralButton. The AR path runs showScanner, then continueOpeningAR for camera permission,
 * then startARActivity.
 */
package com.jalverel.helpontour.main_activity

import android.content.Intent
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalverel.helpontour.AR.ARActivity
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.getScreenWidth
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.ColorBuilder
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Misc.TabbarTypefaceSpan
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.Modules.ar.ARConstants
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.UIConfigComponents.isUpdates
import com.jalverel.helpontour.UIConfigComponents.isTour
import com.jalverel.helpontour.UIConfigComponents.isTourWeb
import com.jalverel.helpontour.UIConfigComponents.isJoinNative
import com.jalverel.helpontour.UIConfigComponents.isJoinWeb
import com.jalverel.helpontour.UIConfigComponents.isShopWeb
import com.jalverel.helpontour.UIConfigComponents.isScanAR
import com.jalverel.helpontour.UIConfigComponents.isCommunityBoard
import com.jalverel.helpontour.UIConfigComponents.isProfile
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.main.MainActivity

/**
 * Rebuilds the menu from scratch on every call, so clear comes first; otherwise items from an
 * earlier configuration would remain.
 */
fun MainActivity.updateTabbar() {
    bottomNavigationView.menu.clear()
    val tabbar = ArtistConfig.shared.tabbar
    tabbar.items.forEachIndexed { index, componentSetting ->
        if(index == tabbar.items.size / 2) {
            if(tabbar.centralButton == null) scanButtonContainer.visibility = View.GONE
            else {
                // Empty placeholder item that leaves room for the central button
                addMenuItem(null, "")
                scanButtonContainer.visibility = View.VISIBLE
            }
        }
        when {
            componentSetting.isUpdates() -> addMenuItem(R.id.updates_dest, componentSetting.text, componentSetting.icon)
            componentSetting.isTour() -> addMenuItem(R.id.tourTabbarFragment, componentSetting.text, componentSetting.icon)
            componentSetting.isTourWeb() -> addMenuItem(R.id.tour_web_dest, componentSetting.text, componentSetting.icon)
            componentSetting.isJoinNative() -> addMenuItem(R.id.join_dest, componentSetting.text, componentSetting.icon)
            componentSetting.isJoinWeb() -> addMenuItem(R.id.join_web_dest, componentSetting.text, componentSetting.icon)
            componentSetting.isShopWeb() -> addMenuItem(R.id.shop_web_dest, componentSetting.text, componentSetting.icon)
            // This item has no destination id, and its listener consumes the click, so only
            // showScanner runs.
            componentSetting.isScanAR() -> addMenuItem(null, componentSetting.text, componentSetting.icon) { showScanner() }
            componentSetting.isCommunityBoard() -> addMenuItem(R.id.community_board_dest, componentSetting.text, componentSetting.icon)
            componentSetting.isProfile() -> addMenuItem(R.id.profile_tabbar_fragment, componentSetting.text, componentSetting.icon)
        }
    }

    // One span instance is shared by every title and covers each title's full length.
    val typefaceSpan = TabbarTypefaceSpan("", tabbar.itemLabel.font.toTypeface())
    (0 until bottomNavigationView.menu.size()).forEach { index ->
        val menuItem = bottomNavigationView.menu.getItem(index)
        val spannableString = SpannableStringBuilder(menuItem.title)
        spannableString.setSpan(typefaceSpan, 0, spannableString.length, 0)
        menuItem.title = spannableString
    }

    val backgroundColor = tabbar.backgroundColor.hexToColor()
    // Checked and highlighted use the same color, so the selected tab looks like a pressed one.
    val unpressedColor = ColorBuilder.stateListColor(
            highlighted = { tabbar.itemLabel.color.highlighted.hexToColor() },
            normal = { tabbar.itemLabel.color.normal.hexToColor() },
            checked = { tabbar.itemLabel.color.highlighted.hexToColor() }
    )
    bottomNavigationView.itemTextColor = unpressedColor
    bottomNavigationView.itemBackground = DrawableBuilder.createColorDrawable(backgroundColor)
    bottomNavigationView.itemIconTintList = unpressedColor
    bottomNavigationView.setBackgroundColor(backgroundColor)

    // The label views are internal to the navigation view; any lookup failure is ignored
    try {
        // The cast and the label ids assume the navigation view's internal layout: the first child
        // holds one ViewGroup per item.
        val menuView = bottomNavigationView.getChildAt(0) as ViewGroup
        (0 until menuView.childCount).forEach { i ->
            val childItem = menuView.getChildAt(i) as ViewGroup
            val smallLabel = childItem.findViewById<TextView>(R.id.navigation_bar_item_small_label_view)
            val largeLabel = childItem.findViewById<TextView>(R.id.navigation_bar_item_large_label_view)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Labels shrink from the configured size down to 8sp in 1sp steps. For example, a
                // fontSize of 12.7 truncates to 12, giving a range of 8–12sp. This runs only on
                // API 26 and above.
                smallLabel.setAutoSizeTextTypeUniformWithConfiguration(8, tabbar.itemLabel.fontSize.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)
                largeLabel.setAutoSizeTextTypeUniformWithConfiguration(8, tabbar.itemLabel.fontSize.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)
            }
        }
    } catch (e: Throwable) {
    }

    // Runs last so the placeholder slot and container visibility are already set.
    configCentralButton()
}

/**
 * A null id becomes Menu.NONE, so the item matches no navigation destination. The listener returns
 * true only when onClick is given, consuming the click. Returning false leaves the click to the
 * navigation view's normal selection by id.
 */
private fun MainActivity.addMenuItem(id: Int?, title: String, icon: String? = null, onClick: (() -> Unit)? = null) {
    val menuItem = bottomNavigationView.menu.add(Menu.NONE, id ?: Menu.NONE, Menu.NONE, title)
    if(icon != null) menuItem.setIcon(DrawableBuilder.getImage(icon))
    menuItem.setOnMenuItemClickListener {
        if(onClick != null) onClick.invoke()
        onClick != null
    }
}

fun MainActivity.startARActivity() {
    val intent = Intent(this, ARActivity::class.java)
    // The whole shared configuration travels as an intent extra, so the AR screen reads it from
    // the intent.
    intent.putExtra(ARConstants.APP_CONFIGURATION_KEY, AppConfiguration.shared)
    startActivity(intent)
}

fun MainActivity.updateLivestreamTabbarBadge(visible: Boolean) {
    val badge = bottomNavigationView.getOrCreateBadge(R.id.updates_dest)
    badge.isVisible = visible
}

/**
 * Decides in order. If AR is not implemented, a dialog is shown. For members-only AR, the cached
 * user opens it when they are a subscriber; otherwise the user is refreshed and the fresh result
 * decides between opening and a dialog. When AR is open to everyone, it opens directly.
 */
fun MainActivity.showScanner() {
    if(!ARActivity.isImplemented) Utils.displayDialog(this, getString(R.string.ar_coming_soon))
    else {
        if(ArtistConfig.shared.arAvailableOnlyForMembers) {
            if(userRepository.user?.subscriber == true) continueOpeningAR()
            else updateCurrentUserService.update({ user ->
                if(user?.subscriber == true) continueOpeningAR()
                else Utils.displayDialog(this, getString(R.string.ar_available_only_for_members))
            })
        } else continueOpeningAR()
    }
}

private fun MainActivity.continueOpeningAR() {
    // startARActivity runs either immediately or from the permission request's callback.
    if(permissionManagerLegacy.isCameraPermissionsGranted()) startARActivity()
    else permissionManagerLegacy.requestCameraPermissions { startARActivity() }
}

private fun MainActivity.configCentralButton() {
    // The container is one fifth of the screen width; for example, 1080 px gives 216 px.
    scanButtonContainer.layoutParams.width = getScreenWidth() / 5
    // The same centralButton instance is re-added on each rebuild, so it must first leave the
    // container; adding a view that still has a parent throws.
    scanButtonContainer.removeAllViews()
    val button = centralButton
    button.setAvailableWidth(scanButtonContainer.layoutParams.width)
    scanButtonContainer.addView(button)

    val centralButtonConfig = ArtistConfig.shared.tabbar.centralButton
    // The config is captured when the listener is set. If it is null, or neither AR nor menu,
    // clicks do nothing.
    button.apply { onSingleClick {
        when {
            centralButtonConfig != null && centralButtonConfig.isAR -> showScanner()
            centralButtonConfig != null && centralButtonConfig.isMenu -> openMenu()
        }
    }}

    // Flattening the bar and raising the container to 10 draws the button above the bar.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        bottomNavigationView.elevation = 0f
        bottomNavigationView.translationZ = 0f
        scanButtonContainer.elevation = 10f
        scanButtonContainer.translationZ = 10f
    }
}
