/*
 * Loads a list of Events from a URL supplied by the caller. Retrofit's @Url uses that URL in place
 * of a fixed path, and the decoded list or an ApiError is passed to the Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Event
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class EventsRequest : EventsRequestInterface {

    /**
     * This holds the shared NetworkService, and a fresh service proxy is created from it on each
     * execute.
     */
    private val networkService = NetworkService.instance

    interface Service {
        @GET
        fun retreive(@Url url: String): Call<List<Event>>
    }

    override fun execute(url: String, completion: EventsRequestInterface.Completion) {
        val service = networkService.buildServiceProvider().create(Service::class.java)
        service.retreive(url).execute({ completion.success(it) }, { completion.failure(it) })
    }
}
