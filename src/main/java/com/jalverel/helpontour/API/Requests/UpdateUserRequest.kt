/*
 * Sends a PATCH that updates a user's attributes and reports the returned user or the error to the
 * completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody

class UpdateUserRequest : UpdateUserRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(userId: Int, attributes: Map<String, Any?>, completion: UpdateUserRequestInterface.Completion) {
        val userService = networkService.buildServiceProvider().create(UserUpdateService::class.java)

        userService
                .update(userId, mapOf("user" to attributes).toRequestBody(true))
                .execute(
                        { completion.success(it) },
                        { completion.failure(it) })
    }

}
