/*
 * execute reports through a Completion: success with a possibly null Tour, or failure with an
 * ApiError.
 */
package com.jalverel.helpontour.Modules.Tours

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Tour

interface TourRequestInterface {
    fun execute(completion: Completion)

    interface Completion {
        fun success(tour: Tour?)
        fun failure(error: ApiError)
    }
}
