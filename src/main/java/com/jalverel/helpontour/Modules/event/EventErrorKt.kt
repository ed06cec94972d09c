/*
 * Maps an ApiError to an EventError: ApiUnauthorizedError becomes Unauthorized, and any other
 * error becomes an AlertError with its description.
 */
@file:JvmName("EventErrorKt")

package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnauthorizedError

fun ApiError.toEventError(): EventError =
    when (this) {
        is ApiUnauthorizedError -> EventError.Unauthorized
        else -> EventError.AlertError(description)
    }
