/*
 * Declares a callback contract for deleting a user account by its integer id, which reports
 * success or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface DeleteAccountRequest {
    interface Completion {
        fun failure(error: ApiError)
        fun success()
    }

    fun execute(userId: Int, completion: Completion)
}
