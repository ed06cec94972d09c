/*
 * Holds a segmented control's background color plus one Item style for the selected state and one
 * for the not-selected state.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SegmentedControl(
    @SerialName("bg-color")
    val bgColor:String,
    @SerialName("selected-item")
    val selectedItem:Item,
    @SerialName("not-selected-item")
    val notSelectedItem:Item) {
    /**
     * Both states share this Item layout.
     */
    @Serializable
    class Item(
        @SerialName("bg-color")
        val bgColor:String,
        @SerialName("label")
        val label: LabelParams
        )
}
