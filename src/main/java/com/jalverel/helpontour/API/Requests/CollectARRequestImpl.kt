/*
 * Implements CollectARRequest by POSTing the target name to api/collect_ar and passing the parsed
 * CollectARResponse to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.CollectARResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class CollectARRequestImpl : CollectARRequest {
    /**
     * Public and mutable; it is read on every execute call.
     */
    var networkService = NetworkService.instance

    override fun execute(targetName: String, completion: CollectARRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)

        val params = mapOf("target_name" to targetName)

        // Unlike the email and password requests, this one forwards the typed response: the
        // success lambda receives the CollectARResponse, which may be null, and passes it on
        // unchanged.
        service.execute(params.toRequestBody()).execute(
            { completion.success(it) },
            { completion.failure(it) }
        )
    }

    interface Service {
        @POST("api/collect_ar")
        fun execute(
            @Body params: RequestBody
        ): Call<CollectARResponse>
    }
}
