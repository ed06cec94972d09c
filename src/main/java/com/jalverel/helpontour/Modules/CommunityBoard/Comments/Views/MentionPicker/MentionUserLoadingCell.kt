/*
 * Builds the row shown at the end of the mention picker list while more users load. It is a
 * relative layout whose background switches between the configured normal and highlighted colors,
 * and it holds a wrap-sized spinner centered in the row.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

import android.content.Context

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout

class MentionUserLoadingCell(context: Context, config: CommentsScreen.UsernamePicker.Item) : _RelativeLayout(context) {
    init {
        backgroundDrawable = DrawableBuilder.stateListDrawable(
            normal = { DrawableBuilder.createColorDrawable(config.backgroundColor.hexToColor()) },
            highlighted = { DrawableBuilder.createColorDrawable(config.highlightedBackgroundColor.hexToColor()) }
        )

        progressBar {
            // Reuses the title text color rather than a separate spinner color, so the spinner
            // matches the text of the username rows.
            setIndeterminateIndicatorTint(config.title.color.hexToColor())
        }.lparams(wrapContent, wrapContent) {
            centerInParent()
        }
    }
}
