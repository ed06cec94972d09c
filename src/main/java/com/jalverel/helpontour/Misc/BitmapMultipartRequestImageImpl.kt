/*
 * Turns a picked bitmap into JPEG bytes for a multipart upload, handing the bytes to the
 * completion callback.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Extensions.to2MBJpeg

class BitmapMultipartRequestImageImpl(private val image: ImagePicker.BitmapImage): MultipartRequestImage {

    override fun imageData(completion: (ByteArray?) -> Unit) {
        image.bitmap.to2MBJpeg(completion)
    }

}
