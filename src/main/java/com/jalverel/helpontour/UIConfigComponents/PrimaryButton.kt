/*
 * Serializable button config: a title label with state-list params, and a state-list background
 * color read from the "background-color" key.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PrimaryButton(
    val title: LabelWithStateListParams,
    @SerialName("background-color") val bgColor: StateListColor
)
