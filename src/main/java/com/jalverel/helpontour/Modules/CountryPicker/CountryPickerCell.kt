/*
 * Builds a single picker row in code: a full-width relative layout holding one text view, styled
 * from the shared picker cell label config and centred vertically.
 */
package com.jalverel.helpontour.Modules.CountryPicker

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.setupConfig

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.textView

class CountryPickerCell(context: Context): _RelativeLayout(context) {
    lateinit var textView: TextView

    init {
        setupUI()
    }

    private fun setupUI() {
        // The height is fixed at 48 dp, so every row has the same height whatever the title
        // length.
        layoutParams = RelativeLayout.LayoutParams(matchParent, context.dip(48))
        gravity = Gravity.CENTER_VERTICAL

        textView = textView {
            setupConfig(ArtistConfig.shared.pickerScreen.cell.label)

            // Long titles stay on one line and are cut off with an ellipsis at the end instead of
            // wrapping.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END

            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                leftMargin = context.dip(16)
                rightMargin = context.dip(16)
            }
        }
    }
}
