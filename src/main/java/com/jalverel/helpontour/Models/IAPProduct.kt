package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class IAPProduct(
        @SerializedName("id") val id: Int
) {
    /**
     * Declared Boolean even though the name suggests text, so text titles will not map here.
     */
    @SerializedName("title")
    var title: Boolean? = null

    @SerializedName("google_play_id")
    var googlePlayId: String? = null
}
