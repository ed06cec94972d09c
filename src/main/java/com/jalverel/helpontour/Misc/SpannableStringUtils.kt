/*
 * Extension functions that add clickable, bold, typeface, colour and line-height spans to a
 * SpannableString. Each range's endInclusive is passed to setSpan as the exclusive end, so ranges
 * here run one past the last styled character, and a null range means the whole string.
 */
package com.jalverel.helpontour.Misc

import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.text.style.StyleSpan
import android.view.View

/**
 * Finds the first match at or after startIndex and returns the range it linked, e.g. "Help" at
 * index 3 gives 3..7, styling characters 3 to 6. Returns null and adds nothing when there is no
 * match.
 */
fun SpannableString.addLink(substring: String, color: Int, typeface: Typeface? = null, underline: Boolean = true, startIndex: Int = 0, handler: () -> Unit = {}): IntRange? {
    val idx = this.indexOf(substring, startIndex = startIndex)
    return if (idx >= 0) IntRange(idx, idx + substring.length).also {
        addLink(it, color, typeface, underline, handler)
    } else {
        null
    }
}

fun SpannableString.addLink(range: IntRange, color: Int, typeface: Typeface? = null, underline: Boolean = true, handler: () -> Unit = {}) {
    this.setSpan(createClickableSpan(color, typeface, underline, handler), range.start, range.endInclusive, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.addBold(range: IntRange){
    this.setSpan(StyleSpan(Typeface.BOLD), range.start, range.endInclusive, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setTypeface(typeface: Typeface?, range: IntRange? = null){
    this.setSpan(
            CustomTypefaceSpan(typeface),
            range?.start ?: 0,
            range?.endInclusive ?: this.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun SpannableString.setTextColor(color: Int, range: IntRange? = null){
    this.setSpan(
            ForegroundColorSpan(color),
            range?.start ?: 0,
            range?.endInclusive ?: this.length,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 *
 * This Line Height Span implementation takes the extra space provided and inserts half of it
 * before the text line and the other half after the text line.
 * Also changes the line descent accordingly.
 *
 */
fun SpannableString.setLineHeightExtra(extra: Int){
    val lineHeightSpan = object : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            v: Int,
            fm: Paint.FontMetricsInt
        ) {
            // Integer division drops an odd unit, so extra 5 adds 2 above and 2 below. The span
            // covers the whole string, so every line gets the extra space.
            var halfExtra = extra/2
            fm.bottom = fm.bottom + halfExtra
            fm.descent = fm.descent + halfExtra
            fm.top = fm.top - halfExtra
            fm.ascent = fm.ascent - halfExtra
        }
    }

    this.setSpan(
        lineHeightSpan,
        0,
        this.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

}

/**
 * The handler runs when the span is tapped and does nothing by default.
 */
private fun createClickableSpan(color: Int, typeface: Typeface? = null, underline: Boolean = true, handler: () -> Unit = {}): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                handler()
            }

            override fun updateDrawState(ds: TextPaint) {
                // The base call applies the link colour and underline; the lines after override
                // both, and they replace the typeface only when one is given.
                super.updateDrawState(ds)
                ds.color = color
                typeface?.also {
                    ds.typeface = it
                }
                ds.isUnderlineText = underline
            }
        }
    }
