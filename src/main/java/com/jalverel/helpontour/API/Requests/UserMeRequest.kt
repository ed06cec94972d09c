package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeWithHeaders

class UserMeRequest(
    val networkService: NetworkService = NetworkService.getInstance()
) : UserMeRequestInterface {

    /**
     * Response headers are passed along with the user so callers can read values sent in them.
     */
    override fun execute(completion: UserMeRequestInterface.Completion) {
        networkService.buildServiceProvider().create(UserMeService::class.java).load()
                .executeWithHeaders(
                    success = { user, headers -> completion.success(user, headers) },
                    failed = { completion.failure(it) }
                )
    }

}
