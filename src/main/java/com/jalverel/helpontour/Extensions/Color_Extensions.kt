/*
 * Colour helpers for scaling alpha and judging darkness by luminance.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Scales the existing alpha; alpha 200 with 0.5 gives 100.
 */
fun Int.withAlphaFloat(relativeAlpha: Float) = Color.argb(
    (Color.alpha(this) * relativeAlpha).roundToInt(),
    Color.red(this),
    Color.green(this),
    Color.blue(this)
)

fun Int.isDark(): Boolean {
    // luminance formula
    val darkness = 1 - (0.299 * Color.red(this) + 0.587 * Color.green(this) + 0.114 * Color.blue(this)) / 255

    // White gives darkness 0, black gives 1.
    return darkness >= 0.5
}
