/*
 * Error for a temporarily unavailable service, described by a localized string resource read on
 * each access.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R

class ApiServiceTemporaryUnavailableError : ApiError {
    override val description: String
        get() = App.context.getString(R.string.api_temporary_unavailable_error)
}
