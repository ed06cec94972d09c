/*
 * Span that swaps in a given Typeface for both drawing and measuring text, faking any bold or
 * italic that the current style asks for but the new face lacks.
 */
package com.jalverel.helpontour.Misc

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class TabbarTypefaceSpan(family: String, private val newType: Typeface) : TypefaceSpan(family) {
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, newType)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, newType)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int = paint.typeface?.style ?: 0

        // Keeps only the style bits the new face lacks, e.g. old BOLD_ITALIC with a BOLD face
        // leaves ITALIC, which is then faked by skewing.
        val newStyle = oldStyle and tf.style.inv()
        if (newStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (newStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }
}
