/*
 * Deletes a like over HTTP by building a service from the shared network service on each call,
 * sending DELETE on the like's path and routing the outcome into the Completion callbacks.
 */
package com.jalverel.helpontour.API.Requests.likes

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

class DeleteLikeRequestImpl: DeleteLikeRequest {

    private interface Service {
        /**
         * For likeId 42 the path becomes api/likes/42; the response body is never read, so success
         * carries no value.
         */
        @DELETE("api/likes/{id}")
        fun execute(@Path("id") likeId: Int): Call<ResponseBody>
    }

    var networkService = NetworkService.instance

    override fun execute(likeId: Int, completion: DeleteLikeRequest.Completion) {
        networkService.buildServiceProvider()
            .create(Service::class.java)
            .execute(likeId)
            .execute(
                { completion.success() },
                { error -> completion.failure(error) }
            )
    }
}
