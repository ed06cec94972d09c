/*
 * Gson-mapped updates feed category: a title and the URL of its posts, read from the api_posts_url
 * key.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

data class UpdatesFeedCategoryApiModel(
    @SerializedName("title") val title: String,
    @SerializedName("api_posts_url") val url: String
)
