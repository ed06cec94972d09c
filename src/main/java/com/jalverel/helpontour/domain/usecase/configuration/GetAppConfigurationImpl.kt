/*
 * Forwards the URL unchanged to ConfigurationRepository and returns its Flow as is, adding no
 * mapping, caching or dispatcher switch; whatever the repository emits, including errors, reaches
 * the caller directly.
 */
package com.jalverel.helpontour.domain.usecase.configuration

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.domain.repository.ConfigurationRepository

import kotlinx.coroutines.flow.Flow

class GetAppConfigurationImpl(private val repository: ConfigurationRepository) : GetAppConfiguration {
    override operator fun invoke(url: String): Flow<DomainResponse<AppConfiguration, ApiError>> =
        repository.getAppConfiguration(url)
}
