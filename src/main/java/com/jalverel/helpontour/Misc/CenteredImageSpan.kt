package com.jalverel.helpontour.Misc

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image in text, centered on the line's text rather than sitting on its baseline.
 */
class CenteredImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        val metrics = paint.fontMetricsInt
        canvas.save()
        // Ascent is negative, so the offset centres on the text: ascent -20, descent 6 and a 20 px
        // image give y - 7 - 10 = y - 17.
        canvas.translate(x, (y + (metrics.descent + metrics.ascent) / 2 - image.bounds.height() / 2).toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
