/*
 * A Retrofit service that POSTs a request body built by the caller to api/subscriptions and
 * returns the raw, unparsed response body.
 */
package com.jalverel.helpontour.API.Requests

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CreateSubscriptionService {

    @POST("api/subscriptions")
    fun retrieve(@Body body: RequestBody): Call<ResponseBody>
}
