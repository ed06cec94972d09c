package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A post of the updates feed or the community board. A locked post comes without its media, with
 * lockedImageUrl and lockedTextImage in their place.
 */
data class Post(
    @SerializedName("id") val id: Int,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("author") val author: Author? = null,
    @SerializedName("chat") val chat: Chat? = null,
    @SerializedName("published_at") val publishedAt: Date? = null,
    @SerializedName("media") val media: List<PostMedia>? = null,
    @SerializedName("urls_in_comment") val urlsInComment: List<PostCommentURL>? = null,
    @SerializedName("likes_count") var likesCount: Int? = null,
    @SerializedName("locked") val isLocked: Boolean? = null,
    @SerializedName("exclusive") val isExclusive: Boolean? = null,
    @SerializedName("featured") val isFeatured: Boolean? = null,
    @SerializedName("livestream") val isLivestream: Boolean = false,
    @SerializedName("locked_image_url") val lockedImageUrl: String? = null,
    @SerializedName("locked_text_image") val lockedTextImage: Image? = null
)
