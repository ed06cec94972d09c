/*
 * Applies label configs to text views and edits EditText content. Both setupConfig overloads set
 * the font, size and color, and they keep the existing text when config.text is null. Each turns
 * the line height into extra spacing above the font size, with a multiplier of 1.
 */
package com.jalverel.helpontour.Extensions

import android.widget.EditText
import android.widget.TextView
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.LabelWithStateListParams
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat

fun TextView.setupConfig(config: LabelParams) {
    typeface = config.font.toTypeface()
    textSize = config.fontSize
    setTextColor(config.color.hexToColor())
    config.text?.let {
        text = it
    }
    // The extra is lineHeight minus the truncated font size, so 20 and 14.5 give 6 before
    // toDipFloat.
    config.lineHeight?.let { lineHeight ->
        setLineSpacing((lineHeight - config.fontSize.toInt()).toDipFloat(), 1f)
    }
}

fun TextView.setupConfig(config: LabelWithStateListParams) {
    typeface = config.font.toTypeface()
    textSize = config.fontSize
    setTextColor(config.color.toColorStateList())
    config.text?.let {
        text = it
    }
    // Here the difference itself is truncated instead, so 20 and 14.5 give 5, not 6.
    config.lineHeight?.toFloat()?.let { lineHeight ->
        setLineSpacing((lineHeight - config.fontSize).toInt().toDipFloat(), 1f)
    }
}

/** Puts [value] in place of [range] of the text (all of it when null), the cursor after it. */
fun EditText.replaceText(value: String, range: IntRange?) {
    // A null Editable leaves the field and cursor untouched.
    val text = text ?: return
    val start = range?.first ?: 0
    // IntRange is inclusive, hence last + 1. Range 2..4 on "abcdef" with "X" replaces "cde",
    // giving "abXf" with the cursor at 3.
    text.replace(start, range?.let { it.last + 1 } ?: text.length, value)
    setSelection(start + value.length)
}
