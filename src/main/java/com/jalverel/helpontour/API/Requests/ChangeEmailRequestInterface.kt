/*
 * Contract for changing a user's email; callers get either success() or failure with an ApiError
 * through Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface ChangeEmailRequestInterface {
    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

    fun execute(
        userId: Int,
        email: String,
        completion: Completion
    )
}
