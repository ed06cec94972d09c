/*
 * Holds a button's color for each state, all transparent unless given.
 */
package com.jalverel.helpontour.Misc.composable

import androidx.compose.ui.graphics.Color

class HelpOnTourButtonColors(
    val normalColor: Color = Color.Transparent,
    val pressedColor: Color = Color.Transparent,
    val disabledColor: Color = Color.Transparent) {

    fun getColor(pressed: Boolean, enabled: Boolean): Color {
        // Disabled outranks pressed, so enabled false with pressed true still yields
        // disabledColor.
        return if (!enabled) disabledColor  else if (pressed) pressedColor else normalColor
    }
}
