/*
 * Stacks a SelectButton above a small error label and keeps both in step with the error property.
 * Assigning error triggers updateErrorText through the observable delegate. A non-null value
 * switches the button to the error background, and null restores the config colour drawable.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.R
import kotlin.properties.Delegates
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class SelectButtonAndErrorTextContainer(context: Context) : _LinearLayout(context) {

    var error : String? by Delegates.observable<String?>(null){ _, _, _ ->
        updateErrorText()
    }

    val selectButton : SelectButton

    val errorTextView : TextView

    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.FILL_VERTICAL

        // Built with ankoView so the button is added as the first child, above the error label.
        selectButton = ankoView({ SelectButton(it) }, 0) {  }

        errorTextView = textView {
            leftPadding = dip(28)
            rightPadding = dip(28)

        }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT){
            topMargin = dip(8)
            bottomMargin = dip(0)

        }

        lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        errorTextView.typeface = Font.regularTF()
        errorTextView.textColorResource = R.color.input_error
        errorTextView.textSize = 12f

        // Runs once while error is still null, so the control starts with the label hidden and the
        // normal background.
        updateErrorText()



    }

    fun updateErrorText(){

        if (error != null) {
            errorTextView.text = error
            // A blank but non-null error, such as an empty string, still applies the error
            // background but hides the label.
            errorTextView.visibility = if(error.isNullOrBlank()) {
                View.GONE
            }else {
                View.VISIBLE
            }

            selectButton.backgroundResource = R.drawable.input_error
            tag = R.drawable.input_error

        }else {
            errorTextView.text = ""
            errorTextView.visibility = View.GONE
            selectButton.backgroundDrawable = DrawableBuilder.createColorDrawable(selectButton.config.backgroundColor.hexToColor(), dip(28))

        }
    }

}
