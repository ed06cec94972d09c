/*
 * Contract for fetching LivestreamStats; fetch takes only a completion, so the chosen stream must
 * come from the implementation.
 */
package com.jalverel.helpontour.API.Requests.livestream

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.LivestreamStats

interface LivestreamStatsRequest {

    interface Completion {
        fun success(livestreamStats: LivestreamStats)
        fun failure(error: ApiError)
    }

    fun fetch(completion: LivestreamStatsRequest.Completion)
}
