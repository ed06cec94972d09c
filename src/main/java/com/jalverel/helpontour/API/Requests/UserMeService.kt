/*
 * Retrofit GET definition that returns the current user from api/users/me.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.User
import retrofit2.Call
import retrofit2.http.GET

interface UserMeService {
    @GET("api/users/me")
    fun load(): Call<User>
}
