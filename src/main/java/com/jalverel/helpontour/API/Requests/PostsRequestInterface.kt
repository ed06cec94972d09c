/*
 * Contract for loading posts: success gets the posts with nullable next-page and likes links,
 * failure an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Post

interface PostsRequestInterface {
    interface Completion {
        fun success(newPosts: Array<Post>, nextPage: String?, likesLink: String?)
        fun failure(error: ApiError)
    }

    fun loadPosts(url: String, completion: Completion)
}
