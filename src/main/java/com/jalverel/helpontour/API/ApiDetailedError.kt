/*
 * API error whose description is always the detailed message's non-null error description.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.DetailedErrorMessage

class ApiDetailedError(
    val errorMessage: DetailedErrorMessage
) : ApiError {
    override val description: String
        get() = this.errorMessage.errorDescription
}
