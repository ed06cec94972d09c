/*
 * Holds an avatar's background colour string, read from the "background-color" key.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Avatar(
    @SerialName("background-color")
    val backgroundColor: String
)
