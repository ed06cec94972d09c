/*
 * Fetches one Livestream whose path segment is fixed when the object is built, so repeated fetch
 * calls repeat the same GET and report through the Completion.
 */
package com.jalverel.helpontour.API.Requests.livestream

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Livestream
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class LivestreamRequestImpl(private val pathSuffix: String): LivestreamRequest {

    interface Service {
        /**
         * pathSuffix "12" gives api/v2/livestreams/12; Retrofit encodes the value by default, so a
         * slash in it becomes %2F rather than an extra segment.
         */
        @GET("api/v2/livestreams/{pathSuffix}")
        fun execute(@Path("pathSuffix") id: String): Call<Livestream>
    }

    var networkService = NetworkService.instance

    override fun fetch(completion: LivestreamRequest.Completion) {
        networkService.buildServiceProvider()
            .create(Service::class.java)
            .execute(pathSuffix)
            .execute(
                { livestream -> completion.success(livestream) },
                { error -> completion.failure(error) }
            )
    }
}
