/*
 * Implements ClaimCodeMethodRequest with a Retrofit GET whose whole address comes from the caller
 * through @Url. A non-2xx response throws from the suspending call instead of returning a value.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Models.ClaimCodeMethod
import retrofit2.http.GET
import retrofit2.http.Url

class ClaimCodeMethodRequestImpl : ClaimCodeMethodRequest {

    override suspend fun execute(url: String): ClaimCodeMethod {
        return networkService.buildServiceProvider().create(Service::class.java).retrieve(url)
    }

    interface Service {
        @GET
        suspend fun retrieve(@Url url: String): ClaimCodeMethod
    }

    /**
     * Read on each execute call, so replacing it affects later requests.
     */
    var networkService: NetworkService = NetworkService.instance
}
