/*
 * Holds a menu item's style decoded from hyphenated JSON keys, with label alignment derived from
 * the raw string.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MenuItemStyle(
    @SerialName("background-color")
    val backgroundColor: String,
    val label: LabelParams,
    @SerialName("accessory-icon-color")
    val accessoryIconColor: String? = null,
    @SerialName("label-align")
    private val _labelAlign: String? = null,
) {
    enum class LabelAlign (val raw: String) {
        LEFT ("left"),
        CENTER("center"),
    }

    /**
     * Falls back to LEFT when the key is absent or holds anything besides "left" or "center".
     */
    val labelAlign: LabelAlign
        get() = LabelAlign.values().firstOrNull { it.raw == _labelAlign } ?: LabelAlign.LEFT
}
