/*
 * Claims a presale code by POSTing a product id to a caller-supplied URL and returns the decoded
 * PresaleCode. Retrofit resolves a relative url against the base URL and uses an absolute one as
 * it is.
 */
package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.PresaleCode
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class ClaimPresaleCodeRequestImpl : ClaimPresaleCodeRequest {

    override suspend fun execute(url: String, productId: Int): PresaleCode {
        // The body holds only product_id and is built by the toRequestBody extension. A new
        // service is created from networkService on every call.
        return networkService.buildServiceProvider().create(Service::class.java)
            .execute(url, mapOf(
                "product_id" to productId,
            ).toRequestBody())
    }

    interface Service {
        @POST
        suspend fun execute(@Url url: String, @Body body: RequestBody): PresaleCode
    }

    var networkService: NetworkService = NetworkService.instance
}
