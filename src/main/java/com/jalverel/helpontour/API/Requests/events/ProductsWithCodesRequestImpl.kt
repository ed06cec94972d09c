/*
 * Fetches a list of ProductWithCode with a Retrofit GET to the caller's @Url. Non-2xx responses
 * surface as exceptions from the suspending call.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Models.ProductWithCode
import retrofit2.http.GET
import retrofit2.http.Url

class ProductsWithCodesRequestImpl : ProductsWithCodesRequest {

    override suspend fun execute(url: String): List<ProductWithCode> {
        return networkService.buildServiceProvider().create(Service::class.java).retrieve(url)
    }

    interface Service {
        @GET
        suspend fun retrieve(@Url url: String): List<ProductWithCode>
    }

    /**
     * Read afresh on each execute call, so replacing it redirects later requests.
     */
    var networkService: NetworkService = NetworkService.instance
}
