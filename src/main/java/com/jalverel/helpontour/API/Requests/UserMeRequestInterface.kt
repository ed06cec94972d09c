/*
 * Contract for loading the current user: success also carries the response headers, and the error
 * passed to failure is non-null.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User
import okhttp3.Headers

interface UserMeRequestInterface {
    fun execute(completion: Completion)

    interface Completion {
        fun success(user: User?, headers: Headers)
        fun failure(error: ApiError)
    }
}
