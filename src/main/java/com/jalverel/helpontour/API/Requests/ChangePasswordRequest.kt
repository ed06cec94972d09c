/*
 * Changes a user's password with a PATCH to api/users/{id}/password and reports the outcome
 * through the completion callbacks, discarding the response body.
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

class ChangePasswordRequest : ChangePasswordRequestInterface {
    /**
     * Public and mutable; execute reads it on every call to build a fresh service.
     */
    var networkService = NetworkService.instance

    override fun execute(
        userId: Int,
        old: String,
        new: String,
        confirmation: String,
        completion: ChangePasswordRequestInterface.Completion
    ) {
        val service = networkService.buildServiceProvider().create(ChangePasswordService::class.java)

        // All three values are sent as given under a user key, as old_password, password and
        // password_confirmation. Nothing here checks that new matches confirmation, so a mismatch
        // can only come back as a failure from the call.
        val params = mapOf("user" to mapOf("old_password" to old, "password" to new, "password_confirmation" to confirmation))

        service.execute(userId, params.toRequestBody()).execute(
            { completion.success() },
            { completion.failure(it) }
        )
    }

    interface ChangePasswordService {
        @PATCH("api/users/{id}/password")
        fun execute(
            @Path("id") id: Int,
            @Body params: RequestBody
        ): Call<ResponseBody>
    }
}
