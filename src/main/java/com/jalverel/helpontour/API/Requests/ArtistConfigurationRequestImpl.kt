/*
 * Returns a cold Flow that downloads a raw response body: nothing runs until it is collected, then
 * the host part builds a NetworkService and one body is emitted.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import java.net.URI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

class ArtistConfigurationRequestImpl: ArtistConfigurationRequest {

    override suspend fun execute(url: String): Flow<ResponseBody?> {
        return flow {
            val uri = URI(url)
            val baseUrl = url.substringBefore(uri.rawPath)

            val retrofit = NetworkService(baseUrl).buildServiceProvider()
            val service = retrofit.create(Service::class.java)

            val cleanUrl = url.replace(baseUrl, "")
            emit(service.retrieve(cleanUrl))
        }
    }

    interface Service {

        @GET
        suspend fun retrieve(@Url url: String): ResponseBody

    }

}
