/*
 * Fetches the states of one country with a Retrofit service created on each call and hands the
 * outcome to the completion. Success receives the response's states list, or null when the parsed
 * response is null.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

class StateListRequest : StateListRequestInterface {

    var networkService = NetworkService.instance

    override fun execute(countryId: Int, completion: StateListRequestInterface.Completion) {
        networkService.buildServiceProvider()
                .create(StateListService::class.java)
                .getStates(countryId).executeSolidus(
                { completion.success(it?.states) },
                { completion.failure(it) })

    }

    interface StateListService {
        /**
         * The id path value is the countryId given to execute.
         */
        @GET("stores/api/countries/{id}/states?per_page=1000")
        fun getStates(@Path("id") id: Int): Call<StateListResponse>
    }


}
