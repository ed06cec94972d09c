package com.jalverel.helpontour.Components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import org.jetbrains.anko.dip

/**
 * A text field styled by the artist configuration's input view, with its error shown below it.
 * The secure variant hides what is typed.
 */
class TextInputField(context: Context, secure: Boolean = false) : TextInputLayout(context) {

    /** Called with the new text on every change. */
    var onValueChanged: (String?) -> Unit = {}

    init {
        val config = ArtistConfig.shared.inputView
        // The field shows its own hint, which callers set on editText
        isHintEnabled = false
        val field = TextInputEditText(context)
        field.setupConfig(config.textParams)
        field.setHintTextColor(config.placeholderColor.hexToColor())
        field.background = GradientDrawable().apply {
            setColor(config.backgroundColor.hexToColor())
            cornerRadius = dip(8).toFloat()
            setStroke(dip(1), config.borderColor.toColorStateList())
        }
        field.setPadding(dip(16), dip(14), dip(16), dip(14))
        // The password variation needs TYPE_CLASS_TEXT with it; without secure the field keeps its
        // default input type.
        if (secure) field.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Passes null when the field has no editable.
        field.doAfterTextChanged { onValueChanged(it?.toString()) }
        addView(field, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A parent that adds this view with its own params replaces the 8 dp top margin.
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dip(8) }
    }
}
