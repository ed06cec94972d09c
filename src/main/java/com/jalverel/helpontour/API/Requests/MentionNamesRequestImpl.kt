/*
 * Searches Authors by sending GET to a link fixed at construction, with the search text added as a
 * query parameter named query. The resulting list or an ApiError is forwarded to the Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Author
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

class MentionNamesRequestImpl(private val link: String) : MentionNamesRequest {

    var networkService: NetworkService = NetworkService.instance

    private interface Service {
        @GET
        fun retreive(@Url url: String, @Query("query") query: String): Call<List<Author>>
    }

    override fun execute(query: String, completion: MentionNamesRequest.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)
        // The same link is reused for every query. Retrofit URL-encodes the query value when it
        // appends it, so spaces or symbols in the text are safe to pass.
        service.retreive(link, query).execute({ completion.success(it) }, { completion.failure(it) })
    }
}
