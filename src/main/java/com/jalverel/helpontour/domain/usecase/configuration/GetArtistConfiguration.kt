/*
 * Use-case contract for fetching artist configuration by URL, callable as a function through
 * invoke.
 */
package com.jalverel.helpontour.domain.usecase.configuration

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Data.CompleteResponse

import kotlinx.coroutines.flow.Flow

interface GetArtistConfiguration {
    operator fun invoke(url: String): Flow<CompleteResponse<ApiError>>
}
