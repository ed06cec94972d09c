/*
 * Builds one fixed-height list row holding a single-line text label styled from the shared picker
 * screen cell config. The constructor calls setupUI, which sets the row's own layout params,
 * creates the label and keeps it in textView so other code can fill in its text.
 */
package com.jalverel.helpontour.Modules.Picker

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.setupConfig
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class PickerItemCell(context: Context): _RelativeLayout(context) {
    /**
     * Assigned during init, so it is set once the constructor returns.
     */
    lateinit var textView: TextView

    init {
        setupUI()
    }

    private fun setupUI() {

        apply {
            // Every row is 48dp tall regardless of its text, so the list has a uniform row height.
            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(48))
            gravity = Gravity.CENTER_VERTICAL
            textView = textView {
                setupConfig(ArtistConfig.shared.pickerScreen.cell.label)
                // Long text is cut to one line ending in an ellipsis instead of wrapping and
                // growing the row.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }.lparams {
                width = wrapContent
                height = wrapContent
                // The 16dp side margins inset the text from both row edges.
                leftMargin = dip(16)
                rightMargin = dip(16)
            }
        }
    }

}
