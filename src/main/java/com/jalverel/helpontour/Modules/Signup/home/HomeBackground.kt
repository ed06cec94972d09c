/*
 * Background for the home screen: an image by file name, or a video by URI.
 */
package com.jalverel.helpontour.Modules.Signup.home

import android.net.Uri

sealed class HomeBackground {
    class Image(val filename: String): HomeBackground()
    class Video(val uri: Uri): HomeBackground()
}
