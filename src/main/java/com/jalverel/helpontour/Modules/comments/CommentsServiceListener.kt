/*
 * Callbacks a comments source uses to report load failures, the new message list, and paging
 * changes.
 */
package com.jalverel.helpontour.Modules.comments

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Message

interface CommentsServiceListener {
    fun loadMessagesFailed(error: ApiError)
    fun commentsChanged(messages: List<Message>)
    fun nextPageAvailabilityChanged()
}
