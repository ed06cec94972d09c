package com.jalverel.helpontour.UIConfigComponents

import android.graphics.Typeface
import com.jalverel.helpontour.App
import java.io.File

/**
 * Only the file name of path is kept; the font is always read from the fonts folder under the
 * artist config directory.
 */
fun Font.toTypeface(): Typeface {
    val type: Typeface? = Typeface.createFromFile(
            "${App.configurationFiles.artistConfigDir}/fonts/${File(path).name}")
    return type!!
}
