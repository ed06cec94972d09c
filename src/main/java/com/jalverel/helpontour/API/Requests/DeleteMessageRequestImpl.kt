/*
 * Deletes a message by sending DELETE api/messages/{commentId}. The Retrofit service is built from
 * the shared NetworkService on every call, and the result is passed to the caller's Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Path

class DeleteMessageRequestImpl : DeleteMessageRequest {

    /**
     * This field can be reassigned. It is read each time execute builds the service.
     */
    var networkService = NetworkService.instance

    private interface Service {
        @DELETE("api/messages/{commentId}")
        fun delete(@Path("commentId") commentId: Int) : Call<RequestBody?>
    }

    override fun execute(commentId: Int, completion: DeleteMessageRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)
        // Whatever the response holds is discarded, and only success or the ApiError reaches the
        // caller.
        service.delete(commentId).execute({ completion.success() },{ completion.failure(it) })
    }
}
