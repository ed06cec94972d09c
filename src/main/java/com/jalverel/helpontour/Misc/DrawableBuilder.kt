package com.jalverel.helpontour.Misc

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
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
        // Null when the file is missing or does not decode.
        File(App.configurationFiles.getImagesDir(), "$name.png").takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }

    /**
     * Each call wraps the cached bitmap in a new drawable.
     */
    fun getImage(name: String): Drawable? =
        getBitmapImage(name)?.let { BitmapDrawable(App.context.resources, it) }

    /**
     * The image of the artist archive tinted with [tint].
     */
    fun getImage(name: String, tint: Int): Drawable? =
        getImage(name)?.mutate()?.also { DrawableCompat.setTint(it, tint) }

    /**
     * A resource drawable tinted with [color].
     */
    fun getImage(@DrawableRes drawableRes: Int, color: Int): Drawable? =
        ContextCompat.getDrawable(App.context, drawableRes)?.mutate()?.also { DrawableCompat.setTint(it, color) }

    fun colorDrawable(@ColorRes colorRes: Int): Drawable = createColorDrawable(ContextCompat.getColor(App.context, colorRes))

    fun createColorDrawable(color: Int, cornerRadius: Number = 0, borderColor: Int? = null): Drawable = GradientDrawable().apply {
        setColor(color)
        // Any Number is accepted and taken in pixels.
        this.cornerRadius = cornerRadius.toFloat()
        // One dp of border, truncated and at least 1 px: density 2.625 gives 2 px, density 0.75
        // gives 1 px.
        borderColor?.let { setStroke(1.coerceAtLeast((App.context.resources.displayMetrics.density).toInt()), it) }
    }

    /**
     * Normal, disabled and pressed looks; each producer is called once, a null one leaves its state out.
     */
    fun stateListDrawable(normal: (() -> Drawable)?, disabled: (() -> Drawable)? = null, highlighted: (() -> Drawable)? = null): Drawable =
        StateListDrawable().apply {
            // StateListDrawable uses the first state that matches in the order added, so the empty
            // normal set, which matches everything, must come last; a disabled view that is
            // pressed shows the disabled look.
            disabled?.let { addState(intArrayOf(-android.R.attr.state_enabled), it()) }
            highlighted?.let { addState(intArrayOf(android.R.attr.state_pressed), it()) }
            normal?.let { addState(intArrayOf(), it()) }
        }

    /**
     * Shows pressed while the view is pressed, normal otherwise.
     */
    fun createStateListDrawable(normal: Drawable?, pressed: Drawable?): Drawable =
        stateListDrawable(normal?.let { { it } }, null, pressed?.let { { it } })
}
