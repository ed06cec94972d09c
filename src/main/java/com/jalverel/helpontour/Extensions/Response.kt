/*
 * Maps a failed Retrofit response to an ApiError by HTTP status and reads the error body where a
 * message is needed. solidusApiError handles 422 itself by parsing the body as a JSON dictionary
 * and passes every other status to apiError. When a needed message or body cannot be obtained, the
 * result is ApiUnknownError.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.API.ApiClientError
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiNotFoundError
import com.jalverel.helpontour.API.ApiServerError
import com.jalverel.helpontour.API.ApiServiceTemporaryUnavailableError
import com.jalverel.helpontour.API.ApiUnauthorizedError
import com.jalverel.helpontour.API.ApiUnknownError
import com.jalverel.helpontour.API.SolidusApiError
import com.jalverel.helpontour.dictFromJson
import retrofit2.Response

val <T> Response<T>.apiError: ApiError
    get() {
        // Exact codes come before the ranges that contain them, so 401, 404, 422 and 503 never
        // reach the 400..499 or 500..599 branches. For example, 409 with a readable message gives
        // ApiClientError(message, 409), and codes outside 400..599 give ApiUnknownError.
        return when (code()) {
            401 -> ApiUnauthorizedError()
            // Unlike the other message branches, 404 always yields ApiNotFoundError, even when no
            // message is extracted.
            404 -> ApiNotFoundError(
                ApiErrorHelper.getErrorMessage(
                    errorBody()?.bytes()
                )
            )
            422 -> ApiErrorHelper
                .getDetailedErrorMessage(errorBody()?.bytes())
                ?.let { ApiDetailedError(it) }
                ?: ApiUnknownError()
            in 400..499 -> ApiErrorHelper
                .getErrorMessage(errorBody()?.bytes())
                ?.let { errorMessage ->
                    ApiClientError(errorMessage, code())
                }
                ?: ApiUnknownError()
            503 -> ApiServiceTemporaryUnavailableError()
            in 500..599 -> ApiErrorHelper
                .getErrorMessage(errorBody()?.bytes())
                ?.let { errorMessage ->
                    ApiServerError(errorMessage, code())
                }
                ?: ApiUnknownError()
            else -> ApiUnknownError()
        }
    }

val <T> Response<T>.solidusApiError: ApiError
    get() =
        when (code()) {
            // Each path reads errorBody() at most once, which matters because an OkHttp response
            // body can only be consumed once.
            422 ->  errorBody()?.bytes()?.toString(Charsets.UTF_8)?.let { SolidusApiError(it.dictFromJson()) }
                    ?: ApiUnknownError()
            else -> apiError
        }
