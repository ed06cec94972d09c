/*
 * Gson-mapped purchasable product pairing a server id and title with its Google Play id.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class IAPProduct(
        @SerializedName("id") val id: Int
) {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("google_play_id")
    var googlePlayId: String? = null
}
