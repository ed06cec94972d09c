/*
 * Use-case contract; the invoke operator lets callers run it as getAppConfiguration(url) and
 * collect the returned Flow of AppConfiguration results or ApiError.
 */
package com.jalverel.helpontour.domain.usecase.configuration

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration

import kotlinx.coroutines.flow.Flow

interface GetAppConfiguration {
    operator fun invoke(url: String): Flow<DomainResponse<AppConfiguration, ApiError>>
}
