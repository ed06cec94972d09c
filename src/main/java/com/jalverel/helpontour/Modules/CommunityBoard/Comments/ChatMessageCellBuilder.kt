/*
 * Factory contract that the comments adapter calls to create each comment row view for a Context.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import android.content.Context
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentItemCell

interface ChatMessageCellBuilder {
    fun createCell(context: Context): CommentItemCell
}
