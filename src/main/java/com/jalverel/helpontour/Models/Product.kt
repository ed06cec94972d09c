package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A store product, as ProductRepository and the Product extensions read it.
 */
class Product(@SerializedName("id") val id: Int) {
    /**
     * Both stay null when the store's JSON lacks the key.
     */
    @SerializedName("master")
    var master: ProductVariant? = null

    @SerializedName("variants")
    var variants: List<ProductVariant>? = null
}
