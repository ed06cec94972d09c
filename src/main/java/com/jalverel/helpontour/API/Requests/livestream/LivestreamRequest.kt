/*
 * Contract for fetching one Livestream whose target is set by the implementation rather than
 * passed to fetch.
 */
package com.jalverel.helpontour.API.Requests.livestream

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Livestream

interface LivestreamRequest {

    interface Completion {
        fun success(livestream: Livestream)
        fun failure(error: ApiError)
    }

    fun fetch(completion: Completion)
}
