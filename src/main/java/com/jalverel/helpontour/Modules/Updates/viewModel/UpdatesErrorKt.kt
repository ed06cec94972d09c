/*
 * Maps API errors to screen errors: ApiUnauthorizedError becomes Unauthorized, and any other error
 * becomes an AlertError with its description.
 */
@file:JvmName("UpdatesErrorKt")

package com.jalverel.helpontour.Modules.Updates.viewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnauthorizedError

fun ApiError.toUpdatesError(): UpdatesError {
    return if (this is ApiUnauthorizedError) {
        UpdatesError.Unauthorized
    } else {
        UpdatesError.AlertError(this.description)
    }
}
