/*
 * Gson model of artist settings: an id plus two optional store data URLs, which stay null unless
 * the JSON supplies them.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class ArtistSettings(@SerializedName("id") val id: Int) {
    @SerializedName("store_subscriptions_data_url")
    var storeSubscriptionsDataUrl: String? = null

    @SerializedName("store_products_data_url")
    var storeProductsDataUrl: String? = null
}
