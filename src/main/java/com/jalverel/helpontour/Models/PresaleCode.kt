package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A presale code that the signed-in user holds for a product; a data class, so equal codes
 * collapse in a set.
 */
data class PresaleCode(
    @SerializedName("product_id") val productId: Int,
    @SerializedName("value") val value: String
)
