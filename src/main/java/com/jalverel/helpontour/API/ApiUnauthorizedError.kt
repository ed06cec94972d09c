/*
 * Unauthorized error whose description is a localized string resource read on each access.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R

class ApiUnauthorizedError : ApiError {
    override val description: String
        get() = App.context.getString(R.string.api_unauthorized_error)
}
