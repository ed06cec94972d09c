/*
 * Contract for loading likes from a link the caller supplies; results arrive as a list or an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Like

interface GetLikesRequest {

    interface Completion {
        fun success(likes: List<Like>)
        fun failure(error: ApiError)
    }

    fun execute(link: String, completion: GetLikesRequest.Completion)
}
