package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.UpdatesFeedCategoryApiModel
import com.jalverel.helpontour.Models.toDomain
import retrofit2.Call
import retrofit2.http.GET

class UpdatesCategoriesRequestImpl : FeedCategoryRequest {

    var networkService = NetworkService.instance

    /**
     * A null body becomes an empty list, so success never receives null; each API model is mapped
     * to its domain form.
     */
    override fun loadFeedCategories(completion: FeedCategoryRequest.Completion) {
        networkService.buildServiceProvider()
                        .create(Service::class.java)
                        .retrieve()
                        .execute(onSuccess = { completion.success(it?.map { it.toDomain() } ?: listOf()) },
                            onFailure = { completion.failure(it) })
    }

    /**
     * The endpoint returns a bare JSON array, not a wrapped object.
     */
    interface Service {
        @GET("api/artist_updates_sections")
        fun retrieve(): Call<List<UpdatesFeedCategoryApiModel>>
    }
}
