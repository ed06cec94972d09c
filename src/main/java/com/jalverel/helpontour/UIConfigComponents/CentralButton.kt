/*
 * Describes the central button read from serialized config: its type plus normal and pressed image
 * values, with two flags derived by exact comparison of type.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CentralButton(
    val type: String,
    @SerialName("background-image-normal")
    val backgroundImageNormal: String,
    @SerialName("background-image-pressed")
    val backgroundImagePressed: String
) {
    /**
     * Any type other than "scanner" or "menu" makes both flags false.
     */
    val isAR: Boolean
        get() = type == "scanner"

    val isMenu: Boolean
        get() = type == "menu"
}
