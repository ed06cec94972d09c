/*
 * Unregisters a user's push token with a DELETE request that carries a JSON body and an
 * authorization header built from the caller's token. execute turns the token into JSON and wraps
 * the header into a map. It then sends both with the user id and routes the call's outcome to the
 * Completion callbacks, ignoring the response body.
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
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.Path

class RemovePushTokenRequest(
    private val userId: Int,
    private val token: String,
    private val networkService: NetworkService = NetworkService.instance
) {
    fun execute(authorizationToken: String, completion: Completion) {
        val service =
            networkService.buildServiceProvider().create(RemovePushTokenService::class.java)
        val params = Gson().toJson(mapOf("push_token" to mapOf("token" to token)))
        val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), params)
        // mapOf receives the single Pair returned by NetworkService.buildAuthorizationHeader, so
        // the header map holds exactly one entry.
        service.retreive(
            mapOf(NetworkService.buildAuthorizationHeader(authorizationToken)),
            userId,
            body
        ).execute({
            completion.success()
        }, {
            completion.failure(it)
        })
    }

    interface RemovePushTokenService {
        @HTTP(method = "DELETE", path = "/api/users/{user_id}/push_tokens", hasBody = true)
        fun retreive(
            @HeaderMap
            authorizationHeader: Map<String, String>,
            @Path("user_id") userId: Int,
            @Body
            body: RequestBody
        ): Call<Any>
    }

    interface Completion {
        fun failure(error: ApiError)
        fun success()
    }

}
