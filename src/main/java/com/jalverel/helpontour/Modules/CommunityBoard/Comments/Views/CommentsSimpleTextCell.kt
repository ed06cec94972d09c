/*
 * A fixed-height row showing one line of text, centred horizontally and vertically inside it. The
 * text view and its layout params are built once at construction. Each `setText` call replaces the
 * text and reapplies colour, typeface and size from the given `LabelParams`, so a reused row never
 * keeps the previous row's styling.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views

import android.content.Context
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CommentsSimpleTextCell(context: Context):
        _RelativeLayout(context) {

    private val titleTV: TextView

    init {
        titleTV = textView {
            gravity = Gravity.CENTER_HORIZONTAL
        }.lparams(matchParent, wrapContent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
            centerInParent()
        }

        // The row is always 64dp tall whatever the text length; the wrap-content text view is
        // centred vertically within that height.
        layoutParams = RelativeLayout.LayoutParams(matchParent, dip(64))
    }

    fun setText(text: String, uiConfig: LabelParams) {
        titleTV.text = text

        titleTV.apply {
            textColor = uiConfig.color.hexToColor()
            typeface = uiConfig.font.toTypeface()
            // `TextView.textSize` is read as sp, so `fontSize` is a scaled-pixel value.
            textSize = uiConfig.fontSize
        }
    }

}
