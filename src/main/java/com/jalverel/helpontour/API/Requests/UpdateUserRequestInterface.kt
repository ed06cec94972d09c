/*
 * Contract for patching a user by id; Completion, also used by avatar uploads, gets a nullable
 * user or a nullable error.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.User

interface UpdateUserRequestInterface {
    fun execute(userId: Int, attributes: Map<String, Any?>, completion: Completion)

    interface Completion {
        fun success(user: User?)
        fun failure(error: ApiError?)
    }
}
