package com.jalverel.helpontour.Misc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.jalverel.helpontour.App
import java.io.File

/**
 * Drawables for the UI: images by name from the artist archive's icons/ folder, and plain shapes.
 */
object DrawableBuilder {

    /**
     * The image icons/<name>.png of the artist archive, or null when there is none.
     */
    fun getBitmapImage(name: String): Bitmap? = DrawableImageCache.shared.get(name) {
        File(App.configurationFiles.getImagesDir(), "$name.png").takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }

    fun getImage(name: String): Drawable? =
        getBitmapImage(name)?.let { BitmapDrawable(App.context.resources, it) }

    fun createColorDrawable(color: Int, cornerRadius: Int = 0): Drawable = GradientDrawable().apply {
        setColor(color)
        this.cornerRadius = cornerRadius.toFloat()
    }

    /**
     * Shows pressed while the view is pressed, normal otherwise.
     */
    fun createStateListDrawable(normal: Drawable?, pressed: Drawable?): Drawable = StateListDrawable().apply {
        pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
        normal?.let { addState(intArrayOf(), it) }
    }
}
