/*
 * Fetches the country list with a GET to stores/api/countries and unwraps the countries field of
 * CountryListResponse for the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.executeSolidus
import retrofit2.Call
import retrofit2.http.GET

class CountryListRequest : CountryListRequestInterface {
    var networkService = NetworkService.instance

    override fun execute(
        completion: CountryListRequestInterface.Completion
    ) {
        val service = networkService.buildServiceProvider().create(CountryListService::class.java)

        // Uses executeSolidus rather than execute. A null response reaches the completion as
        // success(null), not as failure.
        service.getCountries().executeSolidus(
            {completion.success(it?.countries)},
            {completion.failure(it)}
        )
    }

    interface CountryListService {
        /**
         * per_page=1000 asks for up to 1000 countries in one page, and no further pages are
         * requested.
         */
        @GET("stores/api/countries?per_page=1000")
        fun getCountries(
        ): Call<CountryListResponse>
    }
}
