/*
 * Passes the URL straight to the repository's artist call and returns its Flow untouched, so any
 * change to emitted results belongs in the repository.
 */
package com.jalverel.helpontour.domain.usecase.configuration

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Data.CompleteResponse
import com.jalverel.helpontour.domain.repository.ConfigurationRepository

import kotlinx.coroutines.flow.Flow

class GetArtistConfigurationImpl(private val repository: ConfigurationRepository) : GetArtistConfiguration {
    override operator fun invoke(url: String): Flow<CompleteResponse<ApiError>> =
        repository.getArtistConfiguration(url)
}
