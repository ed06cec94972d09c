/*
 * Retrofit endpoint that POSTs a prebuilt request body to api/token and decodes the response as
 * Tokens.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.Tokens
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface SignInService {
    @POST("api/token")
    fun signIn(@Body body: RequestBody): Call<Tokens>
}
