/*
 * Not-found error whose message may be absent; missing text falls back to the unknown-error
 * message.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ErrorMessage

class ApiNotFoundError(
    val errorMessage: ErrorMessage?
) : ApiError {
    override val description: String
        get() = this.errorMessage?.errorDescription ?: ApiUnknownError.errorMessage
}
