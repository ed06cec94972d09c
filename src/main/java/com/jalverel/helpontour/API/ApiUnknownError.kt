/*
 * Fallback error formatting a localized template with the support email, which is empty without a
 * shared ArtistConfig; other errors reuse the companion text.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.R

class ApiUnknownError : ApiError {
    override val description: String
        get() = errorMessage

    companion object {
        val errorMessage: String
            get() = String.format(
                App.context.getString(R.string.api_unknown_error),
                ArtistConfig.sharedOrNull?.supportEmail.orEmpty()
            )
    }
}
