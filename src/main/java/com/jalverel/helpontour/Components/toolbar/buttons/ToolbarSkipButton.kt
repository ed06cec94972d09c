/*
 * Renders the skip toolbar button as the fixed text "Skip", with its font, size and color read
 * from the given TextButton's title config.
 */
package com.jalverel.helpontour.Components.toolbar.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.composable.HelpOnTourText
import com.jalverel.helpontour.UIConfigComponents.TextButton
import com.jalverel.helpontour.UIConfigComponents.toTypeface

@Composable
fun ToolbarSkipButton(config: TextButton, isPressed: Boolean) {
    HelpOnTourText(
        text = "Skip",
        fontFamily = FontFamily(config.title.font.toTypeface()),
        fontSize = config.title.fontSize.sp,
        color = Color(if (isPressed) config.title.color.highlighted.hexToColor() else config.title.color.normal.hexToColor()),
    )
}
