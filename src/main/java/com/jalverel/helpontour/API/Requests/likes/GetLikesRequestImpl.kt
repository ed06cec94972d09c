/*
 * Loads likes from a link the caller supplies, building a service per call and handing the decoded
 * list or an ApiError to the Completion.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Like
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class GetLikesRequestImpl: GetLikesRequest {

    private interface Service {
        @GET
        fun retreive(@Url link: String): Call<List<Like>>
    }

    var networkService = NetworkService.instance

    override fun execute(link: String, completion: GetLikesRequest.Completion) {
        networkService.buildServiceProvider()
            .create(Service::class.java)
            .retreive(link)
            .execute(
                { likes -> completion.success(likes) },
                { error -> completion.failure(error) }
            )
    }
}
