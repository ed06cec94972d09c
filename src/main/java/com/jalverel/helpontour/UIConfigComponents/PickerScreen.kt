/*
 * Holds picker-screen styling decoded with kotlinx.serialization as a single cell object carrying
 * colors and a label.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PickerScreen(
    val cell: PickerCell
) {
    /**
     * Colors stay raw strings here, and every key is required during decoding.
     */
    @Serializable
    class PickerCell(
        @SerialName("background-color")
        val backgroundColor: String,
        @SerialName("separator-color")
        val separatorColor: String,
        val label: LabelParams
    )
}
