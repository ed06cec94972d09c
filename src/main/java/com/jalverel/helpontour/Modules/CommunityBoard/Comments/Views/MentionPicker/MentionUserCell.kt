/*
 * Builds one mention row: a vertically centered relative layout whose background color follows the
 * pressed state. It holds a single title line, inset 16dp on both sides. Colors and title styling
 * come from the supplied picker item configuration.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class MentionUserCell(
    context: Context,
    config: CommentsScreen.UsernamePicker.Item
): _RelativeLayout(context) {

    /**
     * Exposed so callers can bind the row's text; only this class assigns it, once during init.
     */
    lateinit var textView: TextView
        private set

    init {
        // The pressed state uses the highlighted color, so the row shows as selected while
        // pressed and falls back to the normal color otherwise.
        backgroundDrawable = DrawableBuilder.stateListDrawable(
            normal             = { DrawableBuilder.createColorDrawable(config.backgroundColor.hexToColor())             },
            highlighted        = { DrawableBuilder.createColorDrawable(config.highlightedBackgroundColor.hexToColor())}
        )

        gravity = Gravity.CENTER_VERTICAL
        textView = textView {
            setupConfig(config.title)
            // One line with an end ellipsis keeps long usernames from growing the row's height.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(wrapContent, wrapContent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
        }
    }
}
