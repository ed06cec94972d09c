/*
 * Gson-mapped like record naming the liked item by type and id.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class Like(
        @SerializedName("id") val id: Int
) {
    @SerializedName("likable_type")
    var likableType: String? = null

    @SerializedName("likable_id")
    var likableId: Int? = null

    val isPostLike: Boolean
        get() {
            // Exact match; a null type gives false.
            return this.likableType == "post"
        }
}
