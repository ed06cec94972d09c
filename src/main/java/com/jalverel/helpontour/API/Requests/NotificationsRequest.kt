/*
 * Loads a user's notifications with GET api/users/{id}/notifications through a Retrofit service
 * built from the shared NetworkService. The decoded array, or an ApiError, is delivered to the
 * Completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.Notification
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class NotificationsRequest : NotificationsRequestInterface {

    /**
     * This field is reassignable, so a different NetworkService can be set before execute. It is
     * read on each call to build the service.
     */
    var networkService: NetworkService = NetworkService.instance

    interface NotificationsService {
        @GET("api/users/{id}/notifications")
        fun retreive(@Path("id") userId: Int): Call<Array<Notification>>
    }

    override fun execute(userId: Int, completion: NotificationsRequestInterface.Completion) {
        val service = networkService.buildServiceProvider().create(NotificationsService::class.java)
        service.retreive(userId).execute({ completion.success(it) }, { completion.failure(it) })
    }
}
