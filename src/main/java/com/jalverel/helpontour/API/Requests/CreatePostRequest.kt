/*
 * Contract for creating a post from text and an optional image; Completion reports success without
 * data, or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Misc.MultipartRequestImage

interface CreatePostRequest {
    interface Completion {
        fun success()
        fun failure(error: ApiError)
    }

    fun execute(
        text: String,
        image: MultipartRequestImage?,
        completion: Completion
    )
}
