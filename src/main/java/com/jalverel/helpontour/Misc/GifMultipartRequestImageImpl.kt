/*
 * Provides a picked GIF's raw bytes for multipart upload. It calls the completion immediately, on
 * the caller's thread.
 */
package com.jalverel.helpontour.Misc

class GifMultipartRequestImageImpl constructor(private val image: ImagePicker.GifImage) : MultipartRequestImage {
    override fun imageData(completion: (ByteArray?) -> Unit) {
        completion(image.data)
    }
}
