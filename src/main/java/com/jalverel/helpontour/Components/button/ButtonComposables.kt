/*
 * Builds a themed primary button whose colors, font, font size and line height are all read from
 * the primary-button section of ArtistConfig's shared config. PrimaryButton turns the configured
 * hex strings into normal, pressed and disabled color sets: one for the background and one for the
 * title and icon content. HelpOnTourButton draws them. Its content is a centered row holding the
 * text and an optional icon. The iconFirst flag places the icon before or after the text, and
 * addIcon loads the icon bitmap by name.
 */
package com.jalverel.helpontour.Components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.composable.HelpOnTourButton
import com.jalverel.helpontour.Misc.composable.HelpOnTourButtonColors
import com.jalverel.helpontour.UIConfigComponents.toTypeface

@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
    icon: String? = null,
    iconFirst: Boolean = false
) {
    // The config is read on every recomposition, so changes to the shared config show up the next
    // time this button recomposes.
    val primaryButton = ArtistConfig.shared.primaryButton
    // These title colors go in as contentColor, kept apart from the background set below, so text
    // and icon follow the pressed and disabled states on their own.
    val primaryTextColor = HelpOnTourButtonColors(
        normalColor = Color(primaryButton.title.color.normal.hexToColor()),
        pressedColor = Color(primaryButton.title.color.highlighted.hexToColor()),
        disabledColor = Color(primaryButton.title.color.disabled.hexToColor())
    )
    val bgColor = HelpOnTourButtonColors(
        normalColor = Color(primaryButton.bgColor.normal.hexToColor()),
        pressedColor = Color(primaryButton.bgColor.highlighted.hexToColor()),
        disabledColor = Color(primaryButton.bgColor.disabled.hexToColor())
    )
    // With the 56.dp height of primaryButtonModifier, a 28.dp radius is exactly half, so the ends
    // become full semicircles.
    val shape = RoundedCornerShape(28.dp)
    HelpOnTourButton(
        onClick = { onClick() },
        modifier = modifier,
        enabled = isEnabled,
        colors = bgColor,
        shape = shape,
        contentColor = primaryTextColor,
    ) {
        val font = primaryButton.title.font.toTypeface()
        val fontFamily = FontFamily(font)
        // A missing configured line height falls back to Unspecified, which leaves Text with its
        // default spacing.
        val lineHeight = primaryButton.title.lineHeight?.sp ?: TextUnit.Unspecified
        Row(
            Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Exactly one of this line and the matching check after the text runs, so the icon
            // appears at most once.
            if (iconFirst) addIcon(icon)
            Text(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = text,
                fontSize = primaryButton.title.fontSize.sp,
                fontFamily = fontFamily,
                lineHeight = lineHeight
            )
            if (!iconFirst) addIcon(icon)
        }
    }
}

@Composable
private fun addIcon(icon: String?) {
    // Nothing is drawn when no icon name is given or when DrawableBuilder returns no bitmap for
    // it, and the text simply stays centered alone.
    if (icon != null) {
        val iconData = DrawableBuilder.getBitmapImage(icon)
        if (iconData != null) Icon(iconData.asImageBitmap(), "icon")
    }
}
