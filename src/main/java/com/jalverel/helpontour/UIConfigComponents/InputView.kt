/*
 * Describes an input field's styling: text parameters, placeholder and background colours, and a
 * state-dependent border colour.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Colours stay raw strings; nothing here parses or checks them.
 */
@Serializable
class InputView(
        @SerialName("text-params") val textParams: LabelParams,
        @SerialName("placeholder-color") val placeholderColor: String,
        @SerialName("background-color") val backgroundColor: String,
        @SerialName("border-color") val borderColor: StateListColor
)
