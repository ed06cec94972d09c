package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * An error body from the server: a code and a text for the user.
 */
class ErrorMessage(
    @SerializedName("error") val error: String? = null,
    @SerializedName("error_description") val errorDescription: String? = null
)
