/*
 * Fetches a page of messages from a given URL and takes the next-page link from the response's
 * Link header. executeWithHeaders gives the success lambda both the decoded list and the headers,
 * and LinkHeaderParser reads the first Link value from them.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeWithHeaders
import com.jalverel.helpontour.Misc.LinkHeaderParser
import com.jalverel.helpontour.Models.Message
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class GetMessagesRequestImpl : GetMessagesRequest {

    var networkService: NetworkService = NetworkService.instance

    private interface Service {
        @GET
        fun retreive(@Url url: String): Call<List<Message>>
    }

    override fun execute(link: String, completion: GetMessagesRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)
        service.retreive(link).executeWithHeaders({ messages, headers ->
            val nextPage = LinkHeaderParser(headers.values("Link").firstOrNull()).next
            completion.success(messages, nextPage)
        }, { completion.failure(it) })
    }
}
