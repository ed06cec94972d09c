package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * The access token signs requests; the refresh token gets a new pair when it expires.
 */
class Tokens(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String
)
