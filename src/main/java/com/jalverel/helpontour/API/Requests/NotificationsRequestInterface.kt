/*
 * Declares a callback contract for loading a user's notifications by id, which reports an array of
 * Notification on success or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Notification

interface NotificationsRequestInterface {
    interface Completion {
        fun failure(error: ApiError)
        fun success(notifications: Array<Notification>)
    }

    fun execute(userId: Int, completion: Completion)
}
