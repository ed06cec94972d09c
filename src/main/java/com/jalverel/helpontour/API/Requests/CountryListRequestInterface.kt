/*
 * Contract for loading countries: Completion receives the list, which may be null, or an ApiError
 * on failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Country

interface CountryListRequestInterface {
    interface Completion {
        fun success(countries: List<Country>?)
        fun failure(error: ApiError)
    }

    fun execute(
        completion: Completion
    )
}
