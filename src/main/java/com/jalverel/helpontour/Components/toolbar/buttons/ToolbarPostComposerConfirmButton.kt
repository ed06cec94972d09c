/*
 * Draws the "Post" confirm button of the new-post toolbar as a rounded surface whose colors, font
 * and text size come from ArtistConfig.shared. Background and text colors follow one rule:
 * disabled is checked before pressed, and the two states apply withAlphaFloat(0.2f) and
 * withAlphaFloat(0.6f) respectively. Otherwise the configured color is used unchanged. The caller
 * supplies both flags, and the composable handles no input itself.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.UIConfigComponents.toTypeface

@Composable
fun ToolbarPostComposerConfirmButton(
    isEnabled: Boolean,
    isPressed: Boolean
) {
    val confirmConfig = ArtistConfig.shared.newPostScreen.confirmPostButton

    val backgroundColorHex = confirmConfig.backgroundColor.hexToColor()
    val textColorHex = confirmConfig.title.color.hexToColor()

    // Order matters here: a button that is both disabled and pressed still gets the 0.2 variant,
    // because !isEnabled is tested first.
    val backgroundColor = when {
        !isEnabled -> Color(backgroundColorHex.withAlphaFloat(0.2f))
        isPressed -> Color(backgroundColorHex.withAlphaFloat(0.6f))
        else -> Color(backgroundColorHex)
    }

    val textColor = when {
        !isEnabled -> Color(textColorHex.withAlphaFloat(0.2f))
        isPressed -> Color(textColorHex.withAlphaFloat(0.6f))
        else -> Color(textColorHex)
    }

    // A 12 dp corner radius on a 24 dp tall surface makes the ends fully round.
    val surfaceShape = RoundedCornerShape(12.dp)

    Surface(
        shape = surfaceShape,
        color = backgroundColor,
        modifier = Modifier.height(24.dp)
    ) {
        // The horizontal padding sets the width around the label, while the height stays fixed at
        // 24 dp.
        Box(
            modifier = Modifier.padding(horizontal = 10.dp)
        ) {
            val confirmTextFont = confirmConfig.title.font

            // The label text is fixed; only its color, size and font come from config.
            Text(
                text = "Post",
                color = textColor,
                fontSize = confirmConfig.title.fontSize.sp,
                fontFamily = FontFamily(confirmTextFont.toTypeface())
            )
        }
    }
}
