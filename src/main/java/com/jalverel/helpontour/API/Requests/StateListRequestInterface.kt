/*
 * Contract for loading a country's states: Completion receives a nullable state list or a nullable
 * error.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.State

interface StateListRequestInterface {

    fun execute(countryId: Int, completion: Completion)



    interface Completion {
        fun success(states: List<State>?)
        fun failure(error: ApiError?)
    }
}
