/*
 * Declares a callback contract that looks up Authors for a query string, which returns a list of
 * Author or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Author

interface MentionNamesRequest {

    interface Completion {
        fun failure(error: ApiError)
        fun success(usernames: List<Author>)
    }

    fun execute(query: String, completion: Completion)
}
