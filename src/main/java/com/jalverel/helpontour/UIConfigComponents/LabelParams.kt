package com.jalverel.helpontour.UIConfigComponents

import android.widget.TextView
import com.jalverel.helpontour.Extensions.setupConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A text style: font, size in sp, hex color, optional fixed text, line height and background.
 */
@Serializable
class LabelParams(
    val font: Font,
    @SerialName("font-size") val fontSize: Float,
    val color: String,
    val text: String? = null,
    @SerialName("line-height") val lineHeight: Int? = null,
    @SerialName("background-color") val backgroundColor: String? = null
)

/**
 * LabelParams with one color per view state.
 */
@Serializable
class LabelWithStateListParams(
    val font: Font,
    @SerialName("font-size") val fontSize: Float,
    val color: StateListColor,
    val text: String? = null,
    @SerialName("line-height") val lineHeight: Int? = null
) {
    /** Styles the text view with these params. */
    fun apply(textView: TextView) = textView.setupConfig(this)
}
