package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A store product's variant; the store sends prices as strings.
 */
class ProductVariant {
    /**
     * Kept as the store's text; Gson leaves it null when the key is missing.
     */
    @SerializedName("price")
    var price: String? = null

    @SerializedName("display_price")
    var displayPrice: String? = null

    @SerializedName("images")
    var images: List<Image>? = null

    class Image(@SerializedName("url") val url: String?)
}
