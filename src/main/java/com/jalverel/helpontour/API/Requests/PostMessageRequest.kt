/*
 * Declares a callback contract for posting message text to a link with an optional reply-to
 * message id, which returns a Message or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Message

interface PostMessageRequest {
    interface Completion {
        fun failure(error: ApiError)
        fun success(message: Message)
    }

    fun execute(link: String, text: String, replyToMessageId: Int?, completion: Completion)
}
