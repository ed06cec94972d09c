/*
 * Compose helpers that convert Dp to sp with the current density and render Text styled from a
 * LabelParams config.
 */
@file:JvmName("ComposableKt")

package com.jalverel.helpontour.Misc

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.toTypeface

@Composable
fun Dp.dpToSp(): TextUnit = with(LocalDensity.current) { this@dpToSp.toSp() }

@Composable
fun TextWithConfig(
    text: String,
    config: LabelParams,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        modifier = modifier,
        color = Color(config.color.hexToColor()),
        fontSize = config.fontSize.sp,
        fontFamily = FontFamily(config.font.toTypeface()),
        textAlign = textAlign,
        lineHeight = config.lineHeight?.sp ?: TextUnit.Unspecified
    )
}
