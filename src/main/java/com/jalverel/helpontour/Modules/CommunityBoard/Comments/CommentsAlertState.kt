/*
 * Sealed set of alerts the comments screen can show, so a `when` over it must cover every case.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

sealed class CommentsAlertState {
    object None: CommentsAlertState()
    class Error(val text: String): CommentsAlertState()
    class OtherUserCommentActions(val commentId: Int): CommentsAlertState()
    /**
     * Only alerts for the user's own comments carry a list of allowed actions.
     */
    class OwnUserCommentActions(val commentId: Int, val actions: List<CommentsAction>): CommentsAlertState()
    class ConfirmDeleteComment(val commentId: Int): CommentsAlertState()
}
