/*
 * Serializable table cell style: background and separator color strings under hyphenated keys,
 * plus label parameters.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class TableCell(
        @SerialName("background-color")
        val backgroundColor: String,
        @SerialName("separator-color")
        val separatorColor: String,
        val label: LabelParams
)
