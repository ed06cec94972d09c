/*
 * Resolves drawable and color resource ids, given as the receiver, through the application
 * context's resources with no theme.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.App

fun Int.resourceToDrawable(): Drawable? {
    return ResourcesCompat.getDrawable(
        App.context.resources,
        this,
        null
    )
}

fun Int.resourceToDrawable(colorId: Int): Drawable? {
    val resources = App.context.resources
    // mutate() gives this drawable its own state, so the color filter does not tint other
    // drawables loaded from the same resource.
    val drawable = ResourcesCompat.getDrawable(resources, this, null)?.mutate()
    val color = ResourcesCompat.getColor(resources, colorId, null)
    // SRC_ATOP paints the color over the drawable's visible pixels and keeps its alpha.
    drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    return drawable
}

fun Int.toColor(): Int {
    return ResourcesCompat.getColor(App.context.resources, this, null)
}
