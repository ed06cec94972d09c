/*
 * Groups the comment-thread network calls behind one object, forwarding each call to a request
 * object created once per service instance. The caller's completion is passed through unchanged,
 * so results and errors come straight from the underlying request. Mention-name lookup is the one
 * optional feature and depends on the URL given at construction.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.BlockUserRequestImpl
import com.jalverel.helpontour.API.Requests.DeleteMessageRequest
import com.jalverel.helpontour.API.Requests.DeleteMessageRequestImpl
import com.jalverel.helpontour.API.Requests.GetMessagesRequest
import com.jalverel.helpontour.API.Requests.GetMessagesRequestImpl
import com.jalverel.helpontour.API.Requests.MentionNamesRequest
import com.jalverel.helpontour.API.Requests.MentionNamesRequestImpl
import com.jalverel.helpontour.API.Requests.PostMessageRequest
import com.jalverel.helpontour.API.Requests.PostMessageRequestImpl
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostReportRequestImpl

class CommentsNetworkService(
    private val usernamesUrl: String?
) {
    private val getMessagesRequest: GetMessagesRequest = GetMessagesRequestImpl()
    private val postMessageRequest: PostMessageRequest = PostMessageRequestImpl()
    private val deleteMessageRequest: DeleteMessageRequest = DeleteMessageRequestImpl()
    private val postReportRequest: PostReportRequest = PostReportRequestImpl()
    private val blockUserRequest: BlockUserRequest = BlockUserRequestImpl()
    /**
     * Built once from the URL given at construction; because usernamesUrl is a val, this cannot
     * become available later.
     */
    private val mentionNamesRequest: MentionNamesRequest? =
        this.usernamesUrl?.let { MentionNamesRequestImpl(it) }

    fun getMessages(link: String, completion: GetMessagesRequest.Completion) =
        this.getMessagesRequest.execute(link, completion)

    /**
     * replyToMessageId may be null; it is forwarded as given without any checks.
     */
    fun postMessage(link: String, text: String, replyToMessageId: Int?, completion: PostMessageRequest.Completion) =
        this.postMessageRequest.execute(link, text, replyToMessageId, completion)

    /**
     * Comment reports and user reports share one PostReportRequest instance and differ only in the
     * method called.
     */
    fun postCommentReport(commentId: Int, completion: PostReportRequest.Completion) =
        this.postReportRequest.reportComment(commentId, completion)

    fun blockUser(userId: Int, completion: BlockUserRequest.Completion) =
        this.blockUserRequest.blockUser(userId, completion)

    fun reportUser(userId: Int, completion: PostReportRequest.Completion) =
        this.postReportRequest.reportUser(userId, completion)

    /**
     * When mentionNamesRequest is null, no request is made and the completion is never invoked, so
     * callers must not wait on it.
     */
    fun loadMentionNames(query: String, completion: MentionNamesRequest.Completion) {
        this.mentionNamesRequest?.execute(query, completion)
    }

    fun deleteComment(commentId: Int, completion: DeleteMessageRequest.Completion) =
        this.deleteMessageRequest.execute(commentId, completion)
}
