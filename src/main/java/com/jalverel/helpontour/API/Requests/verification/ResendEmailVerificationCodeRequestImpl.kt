/*
 * Sends the resend request as a PATCH to the user's generate_email_verification_code endpoint,
 * with the user id placed in the path. The response body is ignored, so the caller only learns
 * whether the call succeeded or failed.
 */
package com.jalverel.helpontour.API.Requests.verification

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.PATCH
import retrofit2.http.Path

class ResendEmailVerificationCodeRequestImpl : ResendEmailVerificationCodeRequest {

    /**
     * Defaults to the shared instance; it is a var so another NetworkService can be assigned
     * before execute is called.
     */
    var networkService: NetworkService = NetworkService.instance

    private interface Service {

        @PATCH("api/users/{id}/generate_email_verification_code")
        fun execute(@Path("id") id: Int): Call<ResponseBody>
    }

    override fun execute(
        userId: Int,
        completion: ResendEmailVerificationCodeRequest.Completion
    ) {
        // A fresh service proxy is created from the provider on every call.
        val service = networkService.buildServiceProvider().create(
            Service::class.java
        )

        service.execute(userId).execute(
            onSuccess = {completion.success()},
            onFailure = {error -> completion.failure(error)}
        )
    }
}
