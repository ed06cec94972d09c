package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.LabelParams

/**
 * The screen a list shows when it has nothing: a title over a text, centred, on the given
 * background.
 */
class EmptyScreenView(
    context: Context,
    emptyScreenTitle: LabelParams,
    emptyScreenSubtitle: LabelParams,
    backgroundColor: Int
) : RelativeLayout(context) {
    private val titleView = TextView(context).apply { setupConfig(emptyScreenTitle); gravity = Gravity.CENTER }
    private val textView = TextView(context).apply { setupConfig(emptyScreenSubtitle); gravity = Gravity.CENTER }

    init {
        setBackgroundColor(backgroundColor)
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(textView)
        }
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
    }

    fun fillTitle(title: String) {
        titleView.text = title
    }

    fun fillText(text: CharSequence?) {
        textView.text = text
    }
}
