/*
 * Renders the configurable toolbar menu icon. DrawableBuilder turns the icon from
 * Updates.MenuButton into a bitmap, and the tint is picked from the config's button colors using
 * the caller's pressed and enabled flags.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.composable.HelpOnTourIcon
import com.jalverel.helpontour.Misc.composable.toHelpOnTourButtonColors
import com.jalverel.helpontour.UIConfigComponents.Updates

@Composable
fun ToolbarMenuButton(
    config: Updates.MenuButton,
    isEnabled: Boolean,
    isPressed: Boolean
) {
    val bitmapImage = DrawableBuilder.getBitmapImage(config.icon)
    // When getBitmapImage returns null, this composable emits nothing instead of failing.
    bitmapImage?.let{bitmap ->

        val iconColor = config
            .iconColor
            .toHelpOnTourButtonColors()
            .getColor(
                pressed = isPressed,
                enabled = isEnabled
            )

        val imageBitmap = bitmap.asImageBitmap()
        val iconModifier = Modifier.size(24.dp)

        HelpOnTourIcon(
            imageBitmap,
            contentDescription = "menu_icon",
            modifier = iconModifier,
            tint = iconColor
        )
    }
}
