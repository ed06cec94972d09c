package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one feed category: its title and the API path of its posts.
 */
data class BoardsFeedCategoryApiModel(@SerializedName("title") val title: String,
                                      @SerializedName("api_posts_path") val path: String)
