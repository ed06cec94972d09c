/*
 * Converts any error to an ApiError. Only an HttpException carrying a response is classified by
 * status; everything else becomes ApiUnknownError.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnknownError
import retrofit2.HttpException

fun Throwable.toApiError(): ApiError {
    return (this as? HttpException)
        ?.response()
        ?.apiError
        ?: ApiUnknownError()
}
