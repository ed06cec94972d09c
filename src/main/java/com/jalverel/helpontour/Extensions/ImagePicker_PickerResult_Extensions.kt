/*
 * Wraps a picked image into the matching multipart upload type.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Misc.BitmapMultipartRequestImageImpl
import com.jalverel.helpontour.Misc.GifMultipartRequestImageImpl
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.Misc.MultipartRequestImage

internal fun ImagePicker.PickerResult.toMultipartRequestImage(): MultipartRequestImage? {
    // Only bitmap and GIF results are wrapped; any other kind of result gives null.
    return when (this) {
        is ImagePicker.BitmapImage -> BitmapMultipartRequestImageImpl(this)
        is ImagePicker.GifImage -> GifMultipartRequestImageImpl(this)
        else -> null
    }
}
