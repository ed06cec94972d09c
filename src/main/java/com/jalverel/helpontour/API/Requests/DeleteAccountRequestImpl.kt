/*
 * Deletes a user account by sending DELETE api/users/{id} through a Retrofit service built from
 * the shared NetworkService, and reports the outcome through the caller's Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

class DeleteAccountRequestImpl : DeleteAccountRequest {

    /**
     * This field is mutable, so another NetworkService can be assigned before execute runs. It is
     * read each time a call is made.
     */
    var networkService : NetworkService = NetworkService.instance

    private interface Service {
        @DELETE("api/users/{id}")
        fun execute(
            @Path("id") id: Int
        ): Call<ResponseBody>
    }

    override fun execute(userId: Int, completion: DeleteAccountRequest.Completion) {
        val service  = networkService.buildServiceProvider().create(Service::class.java)
        // The response body is dropped, so the caller learns only success or the ApiError.
        service.execute(userId).execute({ completion.success() }, { completion.failure(it) })
    }
}
