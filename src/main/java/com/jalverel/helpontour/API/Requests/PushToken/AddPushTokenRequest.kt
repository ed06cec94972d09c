/*
 * Registers a user's push token with a POST to the user's push_tokens endpoint and reports the
 * result through a callback. execute builds a Retrofit service from the injected NetworkService
 * and turns the token into a JSON body. It then passes the call's success and failure branches to
 * the Completion, and the response body is never read.
 */
package com.jalverel.helpontour.API.Requests.PushToken

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

class AddPushTokenRequest(
    private val userId: Int,
    private val token: String,
    private val networkService: NetworkService = NetworkService.instance
)
{
    fun execute(completion: Completion) {
        val service = networkService.buildServiceProvider().create(AddPushTokenService::class.java)
        // Produces {"push_token":{"token":<token>,"token_type":"fcm-android"}}, so every token
        // registered here carries the fixed type fcm-android.
        val params = Gson().toJson(mapOf("push_token" to mapOf("token" to token, "token_type" to "fcm-android")))
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), params)
        service.retreive(userId, body).execute({
            completion.success()
        }, {
            completion.failure(it)
        })
    }

    interface AddPushTokenService {
        @POST("api/users/{user_id}/push_tokens")
        fun retreive(
            @Path("user_id") userId: Int,
            @Body body: RequestBody
        ): Call<Any>
    }

    interface Completion {
        fun failure(error: ApiError)
        fun success()
    }
}
