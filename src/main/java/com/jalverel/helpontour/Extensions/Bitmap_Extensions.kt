/*
 * JPEG compression that lowers quality until the output fits under a byte limit.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

fun Bitmap.to2MBJpeg(completion: (ByteArray) -> Unit) =
    completion(this.toJpeg(100, 2 * 1024 * 1024))

fun Bitmap.toJpeg(quality: Int, maxSize: Int): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
    val byteArr: ByteArray = byteArrayOutputStream.toByteArray()

    // Each retry re-compresses the original bitmap; from quality 100 it tries 90, 80 … 10, then 0,
    // and stops at 0 even if still too large.
    return if (byteArr.size < maxSize || quality <= 0) byteArr
    else this.toJpeg(if (quality > 10) quality - 10 else 0, maxSize)
}
