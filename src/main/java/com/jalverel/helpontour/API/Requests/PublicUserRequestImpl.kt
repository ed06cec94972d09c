/*
 * Fetches a PublicUser from a link passed through unchanged as the @Url. A new service is built
 * per call, and the result or ApiError is relayed to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.PublicUser
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class PublicUserRequestImpl : PublicUserRequest {

    var networkService = NetworkService.instance

    override fun execute(link: String, completion: PublicUserRequest.Completion) {

        val service = networkService.buildServiceProvider().create(Service::class.java)

        // Unlike PostsRequest, any leading slash is kept here, so Retrofit resolves such a link
        // against the host root.
        service.retreive(link).execute(
                onSuccess = {
                    completion.success(it)
                },
                onFailure = {
                    completion.failure(it)
                }
        )
    }

    //region Private

    private interface Service {
        @GET
        fun retreive(@Url url: String): Call<PublicUser>
    }

    //endregion

}
