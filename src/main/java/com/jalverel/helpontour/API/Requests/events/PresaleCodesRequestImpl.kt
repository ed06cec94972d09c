/*
 * Fetches presale codes with a Retrofit GET to the caller's @Url. An absolute URL replaces the
 * base URL, and a relative one resolves against it.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Models.PresaleCode
import retrofit2.http.GET
import retrofit2.http.Url

class PresaleCodesRequestImpl : PresaleCodesRequest {

    override suspend fun execute(url: String): List<PresaleCode> {
        return networkService.buildServiceProvider().create(Service::class.java).retrieve(url)
    }

    interface Service {
        @GET
        suspend fun retrieve(@Url url: String): List<PresaleCode>
    }

    var networkService: NetworkService = NetworkService.instance
}
