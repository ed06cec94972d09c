/*
 * Changes a user's email by sending a PATCH to api/users/{id}/email and reports the outcome
 * through the completion callbacks.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

class ChangeEmailRequest : ChangeEmailRequestInterface {
    /**
     * Public and mutable, so a different NetworkService can be assigned; execute reads it again on
     * every call and builds a fresh service from it.
     */
    var networkService = NetworkService.instance

    override fun execute(
        userId: Int,
        email: String,
        completion: ChangeEmailRequestInterface.Completion
    ) {
        val service = networkService.buildServiceProvider().create(ChangeEmailService::class.java)

        // The email sits under a user key in the nested map that toRequestBody turns into the
        // body. The response body is discarded, since success receives nothing.
        val params = mapOf("user" to mapOf("email" to email))

        service.execute(userId, params.toRequestBody()).execute(
            {completion.success()},
            {completion.failure(it)}
        )
    }

    interface ChangeEmailService {
        @PATCH("api/users/{id}/email")
        fun execute(
            @Path("id") id: Int,
            @Body params: RequestBody
        ): Call<ResponseBody>
    }
}
