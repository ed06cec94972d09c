/*
 * Builds a SpannableString from a text and an optional drawable shown as an inline image at one
 * end. Callers chain the setters, each returning the same builder, then call build; the last
 * setIcon or setDrawable call decides the drawable and which side it goes on.
 */
package com.jalverel.helpontour.Misc

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import com.jalverel.helpontour.App
import com.jalverel.helpontour.toDP
import org.jetbrains.anko.dip

class SpannableStringBuilder {
    private var beforeText = false
    private var text = ""
    private var drawable: Drawable? = null

    fun setText(text: String): SpannableStringBuilder {
        this.text = text
        return this
    }

    fun setIcon(icon: Drawable, beforeText: Boolean = false, imageHeight: Int? = null): SpannableStringBuilder {
        this.beforeText = beforeText

        // Height is imageHeight dp, or the intrinsic height converted to dp and back; width keeps
        // the aspect ratio, e.g. height 20 on a 40x20 icon gives width 40.
        icon.setBounds(0, 0, App.context.dip(imageHeight ?: icon.intrinsicHeight.toDP().toInt()) * icon.intrinsicWidth / icon.intrinsicHeight, App.context.dip(imageHeight ?: icon.intrinsicHeight.toDP().toInt()))
        drawable = icon

        return this
    }

    /**
     * Unlike setIcon, this keeps the drawable's bounds exactly as the caller set them.
     */
    fun setDrawable(drawable: Drawable, beforeText: Boolean = false): SpannableStringBuilder {
        this.beforeText = beforeText
        this.drawable = drawable

        return this
    }

    fun build(): SpannableString {
        if (drawable == null) return SpannableString(text)

        // A space is added on the chosen side to carry the image, e.g. "Go" becomes "Go " with the
        // image span on 2..3, or " Go" with it on 0..1.
        val spannableString = if (beforeText) SpannableString(" $text") else SpannableString("$text ")

        drawable?.let {
            val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BASELINE)

            spannableString.setSpan(imageSpan, if (beforeText) 0 else spannableString.length - 1, if (beforeText) 1 else spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            return spannableString
        }

        return spannableString
    }

}
