/*
 * Supplies image bytes asynchronously through a callback, which may receive null.
 */
package com.jalverel.helpontour.Misc

interface MultipartRequestImage {
    fun imageData(completion: (data: ByteArray?) -> Unit)
}
