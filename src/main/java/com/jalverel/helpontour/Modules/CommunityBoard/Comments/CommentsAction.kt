/*
 * Actions offered on a comment, each carrying the string resource for its label; Delete is the
 * only one declared.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import androidx.annotation.StringRes
import com.jalverel.helpontour.R

sealed class CommentsAction(@StringRes val textId: Int) {
    object Delete : CommentsAction(R.string.delete_comment_title)
}
