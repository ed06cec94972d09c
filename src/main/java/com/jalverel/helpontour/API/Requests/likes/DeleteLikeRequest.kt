/*
 * Contract for deleting a like by its id, reporting either bare success or an ApiError.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.ApiError

interface DeleteLikeRequest {

    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

    fun execute(likeId: Int, completion: DeleteLikeRequest.Completion)
}
