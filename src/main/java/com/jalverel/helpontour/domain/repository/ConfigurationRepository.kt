/*
 * Defines the data-layer contract the configuration use cases call: each method takes a URL and
 * returns a Flow.
 */
package com.jalverel.helpontour.domain.repository

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Data.CompleteResponse
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration

import kotlinx.coroutines.flow.Flow

interface ConfigurationRepository {
    fun getAppConfiguration(url: String): Flow<DomainResponse<AppConfiguration, ApiError>>

    /**
     * Unlike the app call, this carries no typed payload, only a CompleteResponse with an ApiError
     * type.
     */
    fun getArtistConfiguration(url: String): Flow<CompleteResponse<ApiError>>
}
