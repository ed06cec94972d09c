/*
 * Parses color strings, which throws for unrecognized formats, and strips trailing characters
 * found in a given set.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.Color

fun String.hexToColor(): Int {
    return Color.parseColor(this)
}

/**
 * For example, "a/b//".trimEnd("/") gives "a/b".
 */
fun String.trimEnd(charsInString: String): String {
    return this.trimEnd {
        charsInString.contains(it)
    }
}
