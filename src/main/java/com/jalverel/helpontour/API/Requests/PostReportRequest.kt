package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

/**
 * Reports a post, a comment or a user to the moderators; exactly one of the completion callbacks
 * is invoked.
 */
interface PostReportRequest {

    fun reportPost(postId: Int, completion: Completion)

    /**
     * A comment is reported with the type message, as PostReportRequestImpl sends it.
     */
    fun reportComment(commentId: Int, completion: Completion)

    fun reportUser(userId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

}
