/*
 * Loads the tour from api/tour through a Retrofit service created from the network service on each
 * call, passing the parsed tour to success and any error to failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Tour
import com.jalverel.helpontour.Modules.Tours.TourRequestInterface
import retrofit2.Call
import retrofit2.http.GET

/**
 * The network service defaults to the shared instance, but a caller can pass another one, such as
 * a test double.
 */
class TourRequest(private val networkService: NetworkService = NetworkService.instance) : TourRequestInterface {

    override fun execute(completion: TourRequestInterface.Completion) {
        networkService.buildServiceProvider().create(TourService::class.java).retreive()
                                                       .execute(
                                                           onSuccess = { completion.success(it) },
                                                           onFailure = { completion.failure(it) })
    }

    interface TourService {
        @GET("api/tour")
        fun retreive(): Call<Tour>
    }
}
