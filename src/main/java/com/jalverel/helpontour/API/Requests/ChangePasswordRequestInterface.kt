/*
 * Contract for changing a password: execute takes the user id, the current password, the new
 * password and its confirmation, and reports through Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface ChangePasswordRequestInterface {
    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

    fun execute(
        userId: Int,
        old: String,
        new: String, 
        confirmation: String,
        completion: Completion
    )
}
