/*
 * Builds a full-width row: a checkbox centred in a 32dp square, then a text label, with the
 * checkbox tint, the label text and its link colour all taken from one colour value. setText
 * stores the label as a SpannableString. addLink then adds clickable spans to that text. Every
 * checked-state change calls the replaceable onCheckboxCheckedChange callback.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.jalverel.helpontour.R
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.addLink

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.linkTextColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * textColor is a resolved colour int, not a resource id, because it is passed directly to
 * ColorStateList.valueOf and to the text colours.
 */
class CheckboxView constructor(context: Context, private val textColor : Int) : _LinearLayout(context) {
    /**
     * Defaults to the white colour resource, converted to a colour int through toColor.
     */
    constructor(context: Context) : this(context, R.color.white.toColor())

    private var checkbox : CheckBox? = null
    private var textView : TextView? = null
    /**
     * Takes no arguments, so a listener that needs the new state has to read isCheckBoxChecked. It
     * also fires when setCheckBoxChecked changes the state.
     */
    var onCheckboxCheckedChange : () -> Unit = {}

    init {
        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            leftPadding = dip(20)
            rightPadding = dip(20)
        }
        gravity = Gravity.TOP

        linearLayout {
            gravity = Gravity.CENTER

            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32))

            checkbox = checkBox {
                alpha = 1.0f
                // buttonTintList exists only from API 21, so older devices keep the default
                // checkbox tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    buttonTintList = ColorStateList.valueOf(this@CheckboxView.textColor)
                }
                setOnCheckedChangeListener { _,_ ->
                    onCheckboxCheckedChange()
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }

        textView = textView {
            text = ""
            typeface = Font.regularTF()
            textSize = 16.0f
            this.textColor = this@CheckboxView.textColor
            // Without LinkMovementMethod, clickable spans added by addLink would not respond to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
            linkTextColor = this@CheckboxView.textColor
        }.lparams(wrapContent, wrapContent){
            topMargin = dip(4)
        }
    }

    fun isCheckBoxChecked(): Boolean {
        return checkbox?.isChecked ?: false
    }

    fun setCheckBoxChecked(value: Boolean) {
        checkbox?.isChecked = value
    }

    fun setText(string : String) {
        textView?.text = SpannableString(string)
    }

    /**
     * Returns null when the label text is not a SpannableString. Otherwise it returns the range
     * from the addLink extension.
     */
    fun addLink(text: String, startIndex : Int = 0, handler: () -> Unit): IntRange? {
        val textValue = textView?.text as? SpannableString ?: return null

        val result = textValue.addLink(substring = text, color = textColor, startIndex = startIndex, handler = handler)
        // Assigns the text again so the TextView picks up the newly added span.
        textView?.text = textValue
        return result
    }
}
