/*
 * Draws the profile toolbar button as a centered column with an optional icon above an optional
 * label. Both parts share one color, taken from the shared artist config's icon color. When
 * isPressed is true, that color is first passed through withAlphaFloat(0.6f). The caller owns the
 * pressed state and recomposes with the new value to switch colors.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.composable.HelpOnTourIcon
import com.jalverel.helpontour.Misc.composable.HelpOnTourText
import com.jalverel.helpontour.UIConfigComponents.Updates

@Composable
fun ToolbarProfileButton(config: Updates.ProfileButton, isPressed: Boolean) {
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val unpressedColor = ArtistConfig.shared.iconColor.hexToColor()
        val pressedColor = unpressedColor.withAlphaFloat(0.6f)
        val color = if (isPressed) Color(pressedColor) else Color(unpressedColor)

        // If getBitmapImage returns null for config.icon, the ?. chain leaves icon null and no
        // icon is drawn, so the label can appear alone.
        val icon = DrawableBuilder.getBitmapImage(config.icon)?.asImageBitmap()

        icon?.let {
            HelpOnTourIcon(
                bitmap = it,
                contentDescription = "Profile button",
                tint = color
            )
        }
        // A null label skips the text, so with both icon and label null the column stays empty.
        config.label?.let { label ->
            HelpOnTourText(
                text = label,
                fontSize = 14.sp,
                fontFamily = FontFamily(Font.regularTF()),
                color = color,
                lineHeight = 18.sp
            )
        }
    }
}
