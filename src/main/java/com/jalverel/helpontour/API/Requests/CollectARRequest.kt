/*
 * Contract for the collect AR call: execute sends a target name and reports either a
 * CollectARResponse, which may be null, or an ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.CollectARResponse

interface CollectARRequest {
    interface Completion {
        fun success(collectARResponse: CollectARResponse?)
        fun failure(error: ApiError)
    }

    fun execute(
        targetName: String,
        completion: Completion
    )
}
