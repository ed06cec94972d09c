/*
 * Builds HelpOnTourButtonColors from a StateListColor, converting each of its three fields through
 * hexToColor and wrapping the result in a Compose Color.
 */
@file:JvmName("HelpOnTourButtonColorsKt")

package com.jalverel.helpontour.Misc.composable

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.StateListColor

fun StateListColor.toHelpOnTourButtonColors(): HelpOnTourButtonColors {
    // highlighted feeds pressedColor, while normal and disabled map by name.
    return HelpOnTourButtonColors(
        normalColor = this.normal.hexToColor().let { Color(it) },
        pressedColor = this.highlighted.hexToColor().let { Color(it) },
        disabledColor = this.disabled.hexToColor().let { Color(it) },
    )
}
