package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * One image of a post, or a video with its preview image.
 */
data class PostMedia(
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("video_url") val videoUrl: String? = null,
    @SerializedName("image_width") val imageWidth: Int? = null,
    @SerializedName("image_height") val imageHeight: Int? = null
) {
    /**
     * A null or blank videoUrl counts as an image.
     */
    val isVideoPost: Boolean
        get() = videoUrl?.isNotBlank() ?: false
}
