/*
 * Builds a menu item's title as a SpannableString and adds a tinted accessory icon span when the
 * item has an accessory icon.
 */
package com.jalverel.helpontour.Extensions

import android.text.SpannableString
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.SpannableStringBuilder
import com.jalverel.helpontour.Misc.setLineHeightExtra
import com.jalverel.helpontour.UIConfigComponents.MenuItem

fun MenuItem.getTitleSpannable(): SpannableString {
    val accessoryIcon = accessoryIcon

    val accessoryIconColor = style.accessoryIconColor
    // The icon color falls back to the label color. It is parsed even when there is no icon, so an
    // invalid hex string throws either way.
    val accessoryColor = accessoryIconColor ?: style.label.color
    val iconColor = accessoryColor.hexToColor()
    if (accessoryIcon != null) {
        // Each of the three entries gets a freshly built copy of the same tinted image, so all
        // states look alike. The !! throws if getImage returns null.
        val accessoryDrawable =
            DrawableBuilder
                .stateListDrawable(
                    { DrawableBuilder.getImage(accessoryIcon, iconColor)!! },
                    { DrawableBuilder.getImage(accessoryIcon, iconColor)!! },
                    { DrawableBuilder.getImage(accessoryIcon, iconColor)!! }
                )
        val spannable = SpannableStringBuilder()
            .setText("$title  ")
            .setIcon(accessoryDrawable)
            .build()
        /**
         * Adjust the drawable to the line height of the text adding top and bottom padding
         */
        spannable.setLineHeightExtra(12)
        return spannable
    }
    // Without an accessory icon, the title is returned with no spans.
    return SpannableString(title)
}
