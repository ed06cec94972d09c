/*
 * Contract for liking a post by its id; success receives the returned Like, failure an ApiError.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Like

interface PostLikeRequest {

    interface Completion {
        fun success(like: Like)
        fun failure(error: ApiError)
    }

    fun execute(postId: Int, completion: PostLikeRequest.Completion)
}
