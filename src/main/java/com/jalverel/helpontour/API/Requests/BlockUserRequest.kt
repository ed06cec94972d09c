/*
 * Contract for blocking a user by id, reporting success or an ApiError through a callback.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface BlockUserRequest {

    fun blockUser(userId: Int, completion: Completion)

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

}
