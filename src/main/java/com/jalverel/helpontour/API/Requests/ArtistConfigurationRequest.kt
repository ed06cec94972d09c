/*
 * Contract for fetching a raw response body from a URL as a Flow.
 */
package com.jalverel.helpontour.API.Requests

import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody

interface ArtistConfigurationRequest {
    suspend fun execute(url: String): Flow<ResponseBody?>
}
