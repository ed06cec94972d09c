/*
 * Contract for loading artist settings, reporting either parsed settings or an ApiError through
 * the completion.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ArtistSettings

interface ArtistSettingsRequestInterface {
    interface Completion {
        fun success(settings: ArtistSettings)
        fun failure(error: ApiError)
    }

    fun execute(completion: Completion)
}
