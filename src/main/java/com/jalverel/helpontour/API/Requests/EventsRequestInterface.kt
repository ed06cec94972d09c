/*
 * Declares a callback contract for loading Events from a given URL, which delivers the decoded
 * list or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Event

interface EventsRequestInterface {
    interface Completion {
        fun failure(error: ApiError)
        fun success(events: List<Event>)
    }

    fun execute(url: String, completion: Completion)
}
