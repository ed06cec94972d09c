/*
 * Gson-mapped image description; every field is nullable, so absent JSON keys leave width, height
 * and content type null.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class Image(
        @SerializedName("image_url") var imageUrl: String? = null
) {
    @SerializedName("image_width")
    var imageWidth: Int? = null

    @SerializedName("image_height")
    var imageHeight: Int? = null

    @SerializedName("content_type")
    var contentType: String? = null
}
