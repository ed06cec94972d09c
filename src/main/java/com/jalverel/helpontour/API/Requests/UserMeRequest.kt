/*
 * Loads the current user from api/users/me with the header-aware execute helper and passes both
 * the parsed user and the response headers to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeWithHeaders

class UserMeRequest(
    val networkService: NetworkService = NetworkService.instance
) : UserMeRequestInterface {

    override fun execute(completion: UserMeRequestInterface.Completion) {
        networkService.buildServiceProvider().create(UserMeService::class.java).load()
                .executeWithHeaders(
                    onSuccess = { user, headers -> completion.success(user, headers) },
                    onFailure = { completion.failure(it) }
                )
    }

}
