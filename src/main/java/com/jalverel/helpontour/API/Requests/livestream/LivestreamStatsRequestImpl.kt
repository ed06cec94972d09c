/*
 * Fetches statistics for the livestream whose numeric id is set at construction. Each fetch sends
 * one GET and passes the decoded LivestreamStats or an ApiError to the Completion.
 */
package com.jalverel.helpontour.API.Requests.livestream

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.LivestreamStats
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class LivestreamStatsRequestImpl(private val id: Int) : LivestreamStatsRequest {

    interface Service {
        /**
         * For id 5 the request path is api/v2/livestreams/5/stats.
         */
        @GET("api/v2/livestreams/{id}/stats")
        fun execute(@Path("id") id: Int): Call<LivestreamStats>
    }

    var networkService = NetworkService.instance

    override fun fetch(completion: LivestreamStatsRequest.Completion) {
        networkService.buildServiceProvider()
            .create(Service::class.java)
            .execute(id)
            .execute(
                { livestreamStats -> completion.success(livestreamStats) },
                { error -> completion.failure(error) }
            )
    }
}
