/*
 * Compose wrappers used as the app's button, icon and text. The button reads the pressed state
 * from its interaction source and lets HelpOnTourButtonColors pick the background, and optionally
 * the content color, from pressed and enabled. The icon and text functions pass their arguments
 * straight to the Material Icon and Text.
 */
package com.jalverel.helpontour.Misc.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * A tappable box whose background, and content color when given, follow the pressed and enabled
 * states.
 */
@Composable
fun HelpOnTourButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RectangleShape,
    border: BorderStroke? = null,
    colors: HelpOnTourButtonColors = HelpOnTourButtonColors(),
    contentColor: HelpOnTourButtonColors? = null,
    content: @Composable () -> Unit
) {
    // Observes the interaction source that clickable below feeds. A caller passing its own source
    // sees the same presses.
    val pressed by interactionSource.collectIsPressedAsState()
    // The background comes first and the border is drawn over it with the same shape, so their
    // outlines match.
    var boxModifier = modifier.background(colors.getColor(pressed, enabled), shape)
    border?.let { boxModifier = boxModifier.border(it, shape) }
    Box(
        boxModifier.clickable(interactionSource, null, enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // With no contentColor the inherited LocalContentColor is kept, so Text and Icon inside
        // keep the surrounding color.
        CompositionLocalProvider(LocalContentColor provides (contentColor?.getColor(pressed, enabled) ?: LocalContentColor.current)) {
            content()
        }
    }
}

/**
 * Color.Unspecified as tint makes Icon draw the bitmap without a color filter.
 */
@Composable
fun HelpOnTourIcon(bitmap: ImageBitmap, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    Icon(bitmap, contentDescription, modifier, tint)

@Composable
fun HelpOnTourIcon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    Icon(painter, contentDescription, modifier, tint)

/**
 * Unspecified color and size, and null family and alignment, leave those to Text's defaults and
 * the current style.
 */
@Composable
fun HelpOnTourText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontFamily: FontFamily? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified
) = Text(text, modifier, color, fontSize, fontFamily = fontFamily, textAlign = textAlign, lineHeight = lineHeight)
