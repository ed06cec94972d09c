/*
 * Turns serialized font entries into Android Typefaces.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable
import android.graphics.Typeface
import com.jalverel.helpontour.App
import java.io.File

@Serializable
class Font(
    val path: String,
    val name: String
)

fun Font.toTypeface(): Typeface {
    /**
     * Only the file name from path is used, looked up in the fonts folder under the artist config
     * directory.
     */
    return Typeface.createFromFile(
            "${App.configurationFiles.getArtistConfigDir()}/fonts/${File(path).name}")
}
