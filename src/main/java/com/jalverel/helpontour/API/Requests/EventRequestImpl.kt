/*
 * Fetches one Event through a suspending Retrofit call to GET api/events/{id}. The decoded Event
 * is returned directly, and failures propagate as exceptions to the calling coroutine.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Models.Event
import retrofit2.http.GET
import retrofit2.http.Path

class EventRequestImpl : EventRequest {

    private val networkService = NetworkService.instance

    override suspend fun execute(id: Int): Event {
        // A new service proxy is built from the shared NetworkService on every call.
        return networkService.buildServiceProvider().create(Service::class.java).retreive(id)
    }

    interface Service {
        @GET("api/events/{id}")
        suspend fun retreive(@Path("id") id: Int): Event
    }
}
