/*
 * Turns a LabelParams into styled text: it converts the color, font size, line height and font
 * from the config, then passes them with the caller's text, alignment and modifier to
 * HelpOnTourText.
 */
package com.jalverel.helpontour.Misc.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.toTypeface

@Composable
fun TextWithConfig(text: String, config: LabelParams, modifier: Modifier = Modifier, textAlign: TextAlign? = null) {
    val colorValue = config.color.hexToColor()
    // With no line height in the config, Compose's default spacing applies; otherwise toInt drops
    // any fractional part before it is used as sp.
    val lineHeight = if (config.lineHeight != null) config.lineHeight.toInt().sp else TextUnit.Unspecified
    val font = FontFamily(config.font.toTypeface())

    HelpOnTourText(
        text = text,
        color = Color(colorValue),
        fontSize = config.fontSize.sp,
        fontFamily = font,
        textAlign = textAlign,
        lineHeight = lineHeight,
        modifier = modifier
    )
}
