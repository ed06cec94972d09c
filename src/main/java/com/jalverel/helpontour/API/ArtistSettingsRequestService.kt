/*
 * Retrofit interface issuing a GET to api/settings, with the response typed as ArtistSettings.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Models.ArtistSettings
import retrofit2.Call
import retrofit2.http.GET

interface ArtistSettingsRequestService {
    @GET("api/settings")
    fun execute(): Call<ArtistSettings>
}
