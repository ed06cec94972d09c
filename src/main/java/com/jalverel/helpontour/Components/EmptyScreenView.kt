package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import org.jetbrains.anko.dip

/**
 * The screen a list shows when it has nothing: a title over a text, centred, on the given
 * background; an event that fails to load adds a Back button.
 */
class EmptyScreenView(
    context: Context,
    emptyScreenTitle: LabelParams,
    emptyScreenSubtitle: LabelParams,
    backgroundColor: Int
) : RelativeLayout(context) {
    private val titleView = TextView(context).apply { setupConfig(emptyScreenTitle); gravity = Gravity.CENTER }
    private val textView = TextView(context).apply { setupConfig(emptyScreenSubtitle); gravity = Gravity.CENTER }
    private val column = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(titleView)
        addView(textView)
    }

    init {
        setBackgroundColor(backgroundColor)
        // The column spans the full width and is centred vertically, so the centred lines wrap
        // within the screen.
        addView(column, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
    }

    fun fillTitle(title: String) {
        titleView.text = title
    }

    /**
     * Null leaves the text view empty.
     */
    fun fillText(text: CharSequence?) {
        textView.text = text
    }

    /** Adds a Back button under the text, which calls [onBack]. */
    fun showEventBackButton(onBack: () -> Unit) {
        val button = PrimaryButton(context).apply { fill("Back"); setOnClickListener { onBack() } }
        // Each call adds one more button, so calling it twice shows two.
        column.addView(button, LinearLayout.LayoutParams(dip(160), dip(56)).apply { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dip(24) })
    }
}
