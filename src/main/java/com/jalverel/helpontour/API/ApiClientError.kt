/*
 * API error holding a parsed server message and HTTP status; the description falls back to the
 * unknown-error text.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ErrorMessage

open class ApiClientError(
    val errorMessage: ErrorMessage,
    val statusCode: Int
) : ApiError {
    override val description: String
        get() = this.errorMessage.errorDescription ?: ApiUnknownError.errorMessage
}
