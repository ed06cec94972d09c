/*
 * Blocks a user by POSTing a block body to api/blocks through the shared NetworkService and relays
 * the outcome to the caller's Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody
import com.jalverel.helpontour.Models.Message
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

class BlockUserRequestImpl: BlockUserRequest {

    /**
     * Declared as a var, so another NetworkService can be assigned before blockUser is called.
     */
    var networkService = NetworkService.instance

    override fun blockUser(userId: Int, completion: BlockUserRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)

        // Nested map of the shape {"block": {"blocked_user_id": userId}}; the Message returned on
        // success is not passed on.
        val requestBody = mapOf("block" to mapOf("blocked_user_id" to userId)).toRequestBody()

        service.post(requestBody).execute({
            completion.success()
        }, {
            completion.failure(it)
        })
    }

    private interface Service {

        @POST("api/blocks")
        fun post(@Body body: RequestBody): Call<Message>

    }

}
