/*
 * Declares a callback contract for loading messages from a link, which also passes along a
 * next-page link that may be null.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Message

interface GetMessagesRequest {

    interface Completion {
        fun failure(error: ApiError)
        fun success(messages: List<Message>, nextPage: String?)
    }

    fun execute(link: String, completion: Completion)
}
