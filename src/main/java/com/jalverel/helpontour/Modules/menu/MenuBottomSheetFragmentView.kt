/*
 * Builds the menu sheet as a vertical list of text rows. showItems rebuilds the list from scratch
 * whenever the membership state or the unread flag changes. Item rows come from the shared artist
 * config, kept only when isSupported passes and the item's visibility fits isUserSubscriber. A tap
 * goes through select to one of the callbacks the host sets with the setOn methods. After the
 * items come a Dev tools row for test-mode users and a Close row, both styled like the first
 * configured item.
 */
package com.jalverel.helpontour.Modules.menu

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.getTitleSpannable
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.UIConfigComponents.MenuItem
import com.jalverel.helpontour.UIConfigComponents.MenuItemStyle
import com.jalverel.helpontour.primaryBackgroundColor
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView

/**
 * The menu sheet: the configured items that the user's membership shows, a dot on notifications
 * while some are unread, dev tools for test users, and Close.
 */
class MenuBottomSheetFragmentView(
    context: Context,
    private var isUserSubscriber: Boolean,
    private var hasUnreanNotifications: Boolean
) : _LinearLayout(context) {
    /**
     * Every callback starts as a no-op, so a row tapped before the host sets its callback does
     * nothing.
     */
    private var onOpenProfile: () -> Unit = {}
    private var onOpenNotifications: () -> Unit = {}
    private var onOpenLink: (url: String) -> Unit = {}
    private var onOpenLinkInAppBrowser: (url: String, title: String) -> Unit = { _, _ -> }
    private var onOpenAR: () -> Unit = {}
    private var onCloseMenu: () -> Unit = {}
    private var onMembershipLinkClick: () -> Unit = {}
    private var onAdminMenuClick: () -> Unit = {}

    fun setOnOpenProfile(block: () -> Unit) { onOpenProfile = block }
    fun setOnOpenNotifications(block: () -> Unit) { onOpenNotifications = block }
    fun setOnOpenLink(block: (url: String) -> Unit) { onOpenLink = block }
    fun setOnOpenLinkInAppBrowser(block: (url: String, title: String) -> Unit) { onOpenLinkInAppBrowser = block }
    fun setOnOpenAR(block: () -> Unit) { onOpenAR = block }
    fun setOnCloseMenu(block: () -> Unit) { onCloseMenu = block }
    fun setOnMembershipLinkClick(block: () -> Unit) { onMembershipLinkClick = block }
    fun setOnAdminMenuClick(block: () -> Unit) { onAdminMenuClick = block }

    init {
        orientation = VERTICAL
        backgroundColor = ArtistConfig.shared.primaryBackgroundColor
        // Builds the rows once from the constructor flags; the two update methods rebuild them
        // later.
        showItems()
    }

    fun updateMembershipState(isUserSubscriber: Boolean) {
        this.isUserSubscriber = isUserSubscriber
        showItems()
    }

    fun updateNotificationBadge(hasUnreanNotifications: Boolean) {
        this.hasUnreanNotifications = hasUnreanNotifications
        showItems()
    }

    private fun showItems() {
        // Clears the old rows first, so each call yields one fresh set instead of adding
        // duplicates.
        removeAllViews()
        // A null menu or a null item list gives no item rows, but Dev tools and Close are still
        // added below.
        ArtistConfig.shared.menu?.items.orEmpty().filter { it.isSupported() && isVisible(it) }.forEach { item ->
            row(item.style) {
                text = item.getTitleSpannable()
                // Unread notifications: a dot at the end of the row
                val badge = if (item.isNotifications() && hasUnreanNotifications) GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(ArtistConfig.shared.notificationCenter.badgeColor.hexToColor())
                    setSize(dip(8), dip(8))
                } else null
                // Puts the icon on the left, tinted with the label colour, and the badge dot on
                // the right. Either one is left out when it is null.
                setCompoundDrawablesWithIntrinsicBounds(item.icon?.let { DrawableBuilder.getImage(it, item.style.label.color.hexToColor()) }, null, badge, null)
                compoundDrawablePadding = dip(16)
                onSingleClick { select(item) }
            }
        }
        // Taken from the first configured item. With no menu or no items it is null, and row then
        // skips all config styling.
        val closeStyle = ArtistConfig.shared.menu?.items?.firstOrNull()?.style
        // Shown only when a user is loaded and canUseTestMode is true; a null user hides the row.
        if (App.userRepository.user?.canUseTestMode == true) row(closeStyle) { text = "Dev tools"; onSingleClick { onAdminMenuClick() } }
        row(closeStyle) { text = "Close"; onSingleClick { onCloseMenu() } }
    }

    private fun isVisible(item: MenuItem) = when (item.visibility) {
        MenuItem.Visibility.EVERYONE -> true
        MenuItem.Visibility.SUBSCRIBERS -> isUserSubscriber
        MenuItem.Visibility.NON_SUBSCRIBERS -> !isUserSubscriber
    }

    /**
     * The checks run in this order and the first match wins. An item that matches none of them
     * opens AR. A link or in-app link whose url is null does nothing.
     */
    private fun select(item: MenuItem) = when {
        item.isLink() -> item.url?.let(onOpenLink)
        item.isInAppLink() -> item.url?.let { onOpenLinkInAppBrowser(it, item.title) }
        item.isProfile() -> onOpenProfile()
        item.isNotifications() -> onOpenNotifications()
        item.isMembershipLink() -> onMembershipLinkClick()
        else -> onOpenAR()
    }

    /**
     * init runs after the style and the padding, so anything it sets overrides them.
     */
    private fun row(style: MenuItemStyle?, init: TextView.() -> Unit) = textView {
        style?.let {
            backgroundColor = it.backgroundColor.hexToColor()
            setupConfig(it.label)
            gravity = if (it.labelAlign == MenuItemStyle.LabelAlign.CENTER) Gravity.CENTER else Gravity.CENTER_VERTICAL
        }
        padding = dip(16)
        init()
    }
}
