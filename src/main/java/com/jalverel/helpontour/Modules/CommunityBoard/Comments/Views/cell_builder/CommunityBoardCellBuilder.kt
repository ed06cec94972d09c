package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.cell_builder

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.ChatMessageCellBuilder
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentItemCell
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * The comment cells of a post's comments, styled by the community board's chat configuration.
 */
class CommunityBoardCellBuilder : ChatMessageCellBuilder {
    /**
     * RecyclerView.LayoutParams because the cell sits in a RecyclerView: full width, height from
     * its content.
     */
    override fun createCell(context: Context) =
        CommentItemCell(context).apply { layoutParams = RecyclerView.LayoutParams(matchParent, wrapContent) }
}
