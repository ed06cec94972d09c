/*
 * Keeps one comment thread, keyed by urlString, in step with the server. reloadHistory loads the
 * first page, loadNextPage appends older pages using the next-page URL the server returns, and
 * startToObserveMessageChanges prepends messages pushed over the ActionCable subscription. Every
 * list lives in MessagesStore and reaches the listener as the whole thread, newest first. Next to
 * it, currentUserMessageIds keeps, per key, the ids written by currentUserId, so a pushed copy of
 * one of those messages is skipped. loadNextPage does nothing until a reloadHistory success has
 * set a next-page URL.
 */
package com.jalverel.helpontour.Modules.comments

import android.net.Uri
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiNotFoundError
import com.jalverel.helpontour.API.CommentsNetworkService
import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.DeleteMessageRequest
import com.jalverel.helpontour.API.Requests.GetMessagesRequest
import com.jalverel.helpontour.API.Requests.MentionNamesRequest
import com.jalverel.helpontour.API.Requests.PostMessageRequest
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.Data.MessagesStore
import com.jalverel.helpontour.Extensions.withQueryParam
import com.jalverel.helpontour.Models.Author
import com.jalverel.helpontour.Models.Message
import com.google.gson.Gson
import com.vinted.actioncable.client.kotlin.Subscription
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommentsService(
    private val urlString: String,
    usernamesUrl: String?,
    private val subscription: Subscription,
    private val messagesStore: MessagesStore,
    // Due to real situation, where the app receives new message
    // even if the user just sent this message to the server.
    // To fight against duplicates first we check is message
    // referring to the list of messages that are sent by the current user
    private val currentUserId: Int?,
    private val pageSize: Int = 10
) {

    var listener: CommentsServiceListener? = null


    /**
     * The listener fires only on a real change, such as null to a URL or a URL to null; setting
     * the same URL again stays silent.
     */
    private var nextPageUrl: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) listener?.nextPageAvailabilityChanged()
    }

    val isNextPageAvailable: Boolean
        get() = nextPageUrl != null

    private val networkService = CommentsNetworkService(usernamesUrl)

    // sent by the current user properties section
    private val currentUserMessageIds: MutableMap<String, List<Int>> = mutableMapOf()

    fun clear() {
        // Only detaches the push callback; the stored messages and the listener stay as they are.
        subscription.setOnReceived(null)
    }

    fun getMessages(): List<Message>? {
        return messagesStore.getMessages(urlString)
    }

    fun reloadHistory() {
        val url = getFirstPortionUrl()
        networkService.getMessages(url, object : GetMessagesRequest.Completion {
            override fun success(messages: List<Message>, nextPage: String?) {
                // Assigning here can fire nextPageAvailabilityChanged before commentsChanged
                // below.
                nextPageUrl = nextPage
                val key = urlString
                // Replaces the stored thread outright, and the next line resets the own-id list,
                // so earlier pages and pushed messages are dropped.
                messagesStore.saveMessages(key, messages ?: listOf())
                currentUserMessageIds[key] = extractCurrentUserMessageIds(messages)
                listener?.commentsChanged(messages)
            }

            override fun failure(error: ApiError) {
                listener?.loadMessagesFailed(error)
            }
        })
    }

    fun startToObserveMessageChanges() {
        // The payload is turned into a Message by a Gson round trip, serialized to JSON and parsed
        // back, off the main thread; only the append runs on Main.
        subscription.setOnReceived { data ->
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    val json = Gson().toJson(data)
                    val message = Gson().fromJson(json, Message::class.java)
                    withContext(Dispatchers.Main) {
                        appendNewMessage(message)
                    }
                } catch (e: Throwable) {
                    // A payload that fails to parse is dropped; the listener hears nothing.
                    println("Error parsing chat message")
                }
            }
        }
    }

    fun loadNextPage() {
        // With no next page this returns without any request.
        val url = nextPageUrl ?: return
        networkService.getMessages(url, object : GetMessagesRequest.Completion {
            override fun success(messages: List<Message>, nextPage: String?) {
                // if unlikely situation when the current url not matches url which is before
                // executing the function to avoid situations when the service has been asked
                // to update the state and overrides final content
                if (nextPageUrl == url) {
                    nextPageUrl = nextPage
                    // Older messages go to the end, since the stored list runs newest first.
                    appendPreviousMessages(messages)
                }
            }

            override fun failure(error: ApiError) {
                listener?.loadMessagesFailed(error)
            }
        })
    }

    fun sendMessage(
        text: String,
        replyToMessageId: Int?,
        onSuccess: () -> Unit,
        onFailure: (error: ApiError) -> Unit
    ) {
        // Empty text counts as sent without a request; whitespace-only text is still posted.
        if (text.isEmpty()) {
            onSuccess.invoke()
        } else {
            networkService.postMessage(urlString, text, replyToMessageId, object : PostMessageRequest.Completion {
                override fun success(message: Message) {
                    // Appending first records the id if it belongs to the current user, so the
                    // same message arriving later over the subscription is skipped.
                    appendNewMessage(message)
                    onSuccess()
                }

                override fun failure(e: ApiError) {
                    onFailure(e)
                }

            })
        }
    }

    fun loadMentionNames(query: String, completion: (usernames: List<String>?) -> Unit) {
        networkService.loadMentionNames(query, object : MentionNamesRequest.Completion {
            override fun success(usernames: List<Author>) {
                // Authors without a username are left out of the list.
                completion(usernames?.mapNotNull { it.username })
            }

            override fun failure(error: ApiError) {
                // Every failure reaches the caller as null, so it cannot tell an error from no
                // result.
                completion(null)
            }

        })
    }

    private fun getFirstPortionUrl(): String {
        // Adds a size parameter set to pageSize, for example size=10 with the default, to the
        // thread URL.
        val uri = Uri.parse(urlString)
        return uri
            .withQueryParam("size", pageSize)
            .toString()
    }

    fun reportComment(
        commentId: Int,
        onSuccess: () -> Unit,
        onFailure: (error: ApiError) -> Unit
    ) {
        networkService.postCommentReport(commentId, object : PostReportRequest.Completion {
            override fun success() {
                onSuccess()
            }

            override fun failure(e: ApiError) {
                onFailure(e)
            }
        })
    }

    fun blockAuthorOfComment(userId: Int, onSuccess: () -> Unit, onFailure: (error: ApiError) -> Unit) {
        networkService.blockUser(userId, object : BlockUserRequest.Completion {
            override fun success() {
                onSuccess()
            }

            override fun failure(e: ApiError) {
                onFailure(e)
            }
        })
    }

    fun reportAuthorOfComment(userId: Int, onSuccess: () -> Unit, onFailure: (error: ApiError) -> Unit) {
        networkService.reportUser(userId, object : PostReportRequest.Completion {
            override fun success() {
                onSuccess()
            }

            override fun failure(e: ApiError) {
                onFailure(e)
            }
        })
    }

    fun deleteComment(commentId: Int, onSuccess: (list: List<Message>?) -> Unit, onFailure: (error: ApiError) -> Unit) {
        networkService.deleteComment(commentId, object : DeleteMessageRequest.Completion {
            override fun success() {
                deleteAndSendMessagesAsSuccess()
            }

            override fun failure(e: ApiError) {
                // A not-found answer means the comment is already gone on the server, so it is
                // removed locally and reported as success.
                if (e is ApiNotFoundError) {
                    deleteAndSendMessagesAsSuccess()
                } else {
                    onFailure(e)
                }
            }

            private fun deleteAndSendMessagesAsSuccess() {
                messagesStore.deleteMessage(urlString, commentId)
                // The caller gets the list after removal; the listener is not notified here.
                onSuccess(messagesStore.getMessages(urlString))
            }
        })
    }

    private fun appendPreviousMessages(messages: List<Message>?) {
        val key = urlString
        val current = messagesStore.getMessages(key) ?: listOf()
        val allMessages = current + (messages ?: listOf())
        messagesStore.saveMessages(key, allMessages)
        // Ids are only appended, so the list can hold repeats; the contains check in
        // appendNewMessage is unaffected.
        currentUserMessageIds[key] = (currentUserMessageIds[key] ?: listOf()) + extractCurrentUserMessageIds(messages)
        listener?.commentsChanged(allMessages)
    }

    private fun appendNewMessage(message: Message?) {
        val key = urlString
        message ?: return
        // The duplicate check covers only ids from currentUserMessageIds, so a message by another
        // author that arrives twice is inserted twice.
        if (currentUserMessageIds[key]?.contains(message.id) == true) return
        // The new message goes to the front, keeping newest first.
        val messages = listOf(message) + (messagesStore.getMessages(key) ?: listOf())
        messagesStore.saveMessages(key, messages)
        currentUserMessageIds[key] = (currentUserMessageIds[key] ?: listOf()) + extractCurrentUserMessageIds(listOf(message))
        listener?.commentsChanged(messages)
    }

    private fun extractCurrentUserMessageIds(list: List<Message>?): List<Int> {
        // With a null currentUserId, this matches messages whose author or author id is null,
        // since null == null is true.
        return list?.filter { it.author?.id == currentUserId }?.map { it.id } ?: listOf()
    }

}
