/*
 * Renders a string with Material Text, styled from a label config: the colour is parsed from a hex
 * string, the font size and optional line height are in sp, and the font family is built from the
 * config's font. TextWithConfig takes a single colour. TextClickable reads only the normal entry
 * of a state-list colour, so its colour does not change when pressed, and it adds a click handler
 * to the modifier.
 */
package com.jalverel.helpontour.Components.text

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.LabelWithStateListParams

@Composable
fun TextWithConfig(
    text: String,
    config: LabelParams,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    // A null lineHeight falls back to TextUnit.Unspecified, so Text uses its default line height.
    // A null textAlign likewise leaves alignment at the default.
    Text(
        modifier = modifier,
        text = text,
        color = Color(config.color.hexToColor()),
        lineHeight = config.lineHeight?.sp ?: TextUnit.Unspecified,
        fontSize = config.fontSize.sp,
        fontFamily = FontFamily(config.font.toTypeface()),
        textAlign = textAlign
    )
}

@Composable
fun TextClickable(
    text: String,
    config: LabelWithStateListParams,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    onClick: () -> Unit
) {
    // clickable is appended to the end of the caller's modifier chain, so it applies inside any
    // padding the caller added earlier.
    Text(
        modifier = modifier.clickable { onClick() },
        text = text,
        color = Color(config.color.normal.hexToColor()),
        lineHeight = config.lineHeight?.sp ?: TextUnit.Unspecified,
        fontSize = config.fontSize.sp,
        fontFamily = FontFamily(config.font.toTypeface()),
        textAlign = textAlign
    )
}
