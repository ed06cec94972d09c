/*
 * Tints a progress bar's indeterminate drawable with a color value, not a resource id, and picks
 * the tinting method by platform level.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.PorterDuff
import android.os.Build
import android.widget.ProgressBar
import androidx.core.graphics.drawable.DrawableCompat

fun ProgressBar.setIndeterminateIndicatorTint(color: Int) {
    // Before Lollipop the drawable is wrapped for DrawableCompat tinting, then unwrapped and
    // assigned back. Later levels apply an SRC_IN color filter directly.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        val drawable = DrawableCompat.wrap(indeterminateDrawable)
        DrawableCompat.setTint(drawable, color)
        indeterminateDrawable = DrawableCompat.unwrap(drawable)
    } else {
        indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
