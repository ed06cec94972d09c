/*
 * Submits a verification code as a PATCH to the user's verify_email endpoint. The code travels in
 * the request body and the user id in the path. Only success or an ApiError reaches the
 * completion, and any response content is dropped.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

class VerifyEmailWithCodeRequestImpl : VerifyEmailWithCodeRequest {

    var networkService: NetworkService = NetworkService.instance

    private interface Service {

        @PATCH("api/users/{id}/verify_email")
        fun execute(@Path("id") id: Int, @Body body: RequestBody): Call<ResponseBody>
    }

    override fun execute(
        userId: Int,
        code: String,
        completion: VerifyEmailWithCodeRequest.Completion
    ) {
        val service = networkService.buildServiceProvider().create(
            Service::class.java
        )

        // The single-entry map becomes a body with one "code" field; for example, code "1234"
        // produces a body whose "code" key holds "1234".
        service.execute(userId, mapOf("code" to code).toRequestBody()).execute(
            onSuccess = {completion.success()},
            onFailure = {error -> completion.failure(error)}
        )
    }
}
