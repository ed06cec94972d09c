/*
 * Declares a callback contract for loading feed categories without parameters, which returns a
 * list of FeedCategory or an ApiError failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.FeedCategory

interface FeedCategoryRequest {

    interface Completion {
        fun failure(error: ApiError)
        fun success(categories: List<FeedCategory>)
    }

    fun loadFeedCategories(completion: Completion)
}
