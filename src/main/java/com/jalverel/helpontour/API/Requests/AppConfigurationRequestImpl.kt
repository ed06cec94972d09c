/*
 * Fetches an AppConfiguration by splitting the URL into a base for a new NetworkService, then
 * issuing a dynamic Retrofit GET with the full URL.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import java.net.URI
import retrofit2.http.GET
import retrofit2.http.Url

class AppConfigurationRequestImpl: AppConfigurationRequest {

    override suspend fun execute(url: String): AppConfiguration {
        val uri = URI(url)
        val baseUrl = url.substringBefore(uri.path)

        val retrofit = NetworkService(baseUrl).buildServiceProvider()
        val service = retrofit.create(Service::class.java)

        return service.retrieve(url)
    }

    private interface Service {

        @GET
        suspend fun retrieve(@Url url: String): AppConfiguration

    }

}
