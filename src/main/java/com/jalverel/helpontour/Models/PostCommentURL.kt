package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * A link in a post's comment: the url and where it stands in the text.
 */
data class PostCommentURL(
    @SerializedName("url") val url: String? = null,
    @SerializedName("start") val start: Int? = null,
    @SerializedName("length") val length: Int? = null
)
