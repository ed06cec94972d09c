/*
 * Callback wrappers over Retrofit's Call.enqueue that turn each finished call into either a
 * success value or an ApiError. executeWithHeaders and executeSolidus hold the logic, and execute
 * forwards to executeWithHeaders, dropping the headers. Non-2xx replies are parsed into an error,
 * and transport failures are always logged and reported as ApiUnknownError.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Extensions.apiError
import com.jalverel.helpontour.Extensions.solidusApiError
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Deprecated(
    "Changing to flow. Use suspend function as ArtistConfigurationRequest is doing"
)
fun <T> Call<T>.execute(
    onSuccess: (T) -> Unit,
    onFailure: (ApiError) -> Unit
) {
    executeWithHeaders(
        onSuccess = { data, _ -> onSuccess(data) },
        onFailure = onFailure
    )
}

@Deprecated(
    "Changing to flow. Use suspend function as ArtistConfigurationRequest is doing"
)
fun <T> Call<T>.executeWithHeaders(
    onSuccess: (T, Headers) -> Unit,
    onFailure: (ApiError) -> Unit
) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            // isSuccessful means a 2xx status; every other status lands here rather than in
            // onFailure.
            if (response.isSuccessful) {
                onSuccess(response.body() as T, response.headers())
            } else {
                val error: ApiError = response.apiError
                // Only errors other than ApiDetailedError are logged with the request URL; every
                // error still reaches onFailure.
                if (error !is ApiDetailedError) {
                    ApiRequestLogger.logError(Throwable("Api response error: ${call.request().url}"), call.request())
                }
                onFailure.invoke(error)
            }
        }

        // Runs when no usable response arrives, such as on a network error, so there is no status
        // or body to parse.
        override fun onFailure(call: Call<T>, t: Throwable) {
            ApiRequestLogger.logError(t, call.request())
            onFailure.invoke(ApiUnknownError())
        }
    })
}

@Deprecated(
    "Changing to flow. Use suspend function as ArtistConfigurationRequest is doing"
)
fun <T> Call<T>.executeSolidus(
    onSuccess: (T) -> Unit,
    onFailure: (ApiError) -> Unit
) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                onSuccess(response.body() as T)
            } else {
                // Same flow as executeWithHeaders, but the error is parsed in Solidus form and a
                // SolidusApiError is the case left unlogged.
                val error: ApiError = response.solidusApiError
                if (error !is SolidusApiError) {
                    ApiRequestLogger.logError(Throwable("Api response error: ${call.request().url}"), call.request())
                }
                onFailure.invoke(error)
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            ApiRequestLogger.logError(t, call.request())
            onFailure.invoke(ApiUnknownError())
        }
    })
}
