/*
 * Contract for fetching a public user profile from a link, reporting the PublicUser or an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.PublicUser

interface PublicUserRequest {

    interface Completion {

        fun success(user: PublicUser)

        fun failure(error: ApiError)
    }

    fun execute(link: String, completion: Completion)
}
