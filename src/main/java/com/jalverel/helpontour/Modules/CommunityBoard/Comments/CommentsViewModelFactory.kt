/*
 * Holds the chat id, URLs, message store and optional user id, and passes them to each
 * CommentsViewModel it creates for ViewModelProvider.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.MessagesStore

class CommentsViewModelFactory(
    private val chatId: Int,
    private val urlString: String,
    private val usernamesUrl: String?,
    private val messagesStore: MessagesStore,
    private val currentUserId: Int?,
): ViewModelProvider.NewInstanceFactory() {
    /**
     * Each call builds a new CommentsViewModel from the same stored arguments.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T =
        CommentsViewModel(chatId, urlString, usernamesUrl, messagesStore, currentUserId) as T
}
