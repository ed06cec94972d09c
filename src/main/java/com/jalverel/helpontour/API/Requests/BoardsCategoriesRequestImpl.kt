/*
 * Loads the board feed categories from api/posts_sections through the shared NetworkService,
 * implementing FeedCategoryRequest by mapping each API model to its domain form.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.BoardsFeedCategoryApiModel
import com.jalverel.helpontour.Models.toDomain
import retrofit2.Call
import retrofit2.http.GET

class BoardsCategoriesRequestImpl: FeedCategoryRequest {

    private val networkService = NetworkService.instance

    interface Service {

        @GET("api/posts_sections")
        fun retrieve(): Call<List<BoardsFeedCategoryApiModel>>

    }


    override fun loadFeedCategories(completion: FeedCategoryRequest.Completion) {
        networkService.buildServiceProvider().create(Service::class.java).retrieve()
            .execute({ categories ->
                completion.success(categories?.map { it.toDomain() } ?: listOf())
            }, {
                completion.failure(it)
            })
    }
}
