/*
 * Sends a chat message as a POST to a caller-supplied link and reports the decoded Message or an
 * ApiError to the completion. Each call creates a service from the shared network service's
 * provider, nests the text and optional reply id under a "message" key, and serializes the map
 * with toRequestBody.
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
import retrofit2.http.Url

class PostMessageRequestImpl : PostMessageRequest {

    var networkService = NetworkService.instance

    override fun execute(link: String, text: String, replyToMessageId: Int?, completion: PostMessageRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)

        val message: MutableMap<String, Any> = mutableMapOf(
                "body" to text
        )

        // With no reply target the key is left out instead of being sent as null, so the body then
        // holds only the "body" entry.
        if (replyToMessageId != null) {
            message["reply_to_message_id"] = replyToMessageId
        }

        val parameters = mapOf("message" to message)

        service.post(link, parameters.toRequestBody()).execute(
                onSuccess = {
                    completion.success(it)
                },
                onFailure = {
                    completion.failure(it)
                }
        )

    }

    //region Private

    private interface Service {
        @POST
        fun post(@Url url: String, @Body body: RequestBody): Call<Message>
    }

    //endregion

}
