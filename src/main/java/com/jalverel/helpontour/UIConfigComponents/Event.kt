/*
 * Models the event screen's UI configuration for kotlinx.serialization. Each property is bound to
 * a hyphenated JSON key through @SerialName, so renaming a Kotlin property leaves the JSON format
 * unchanged, but changing a key string does change it.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Event(
    @SerialName("title")
    val titleLabel: LabelParams,

    @SerialName("date-and-location-title")
    val dateAndLocationLabel: LabelParams,

    @SerialName("info-label")
    val infoLabel: LabelParams,

    @SerialName("empty-screen")
    val emptyScreen: EmptyScreen,

    @SerialName("claim-code-button")
    val claimCodeButton: ClaimCodeButton,
) {
    /**
     * The claim-code button keeps its two icons as plain strings, unlike its hint labels, which
     * use LabelParams.
     */
    @Serializable
    class ClaimCodeButton(
        @SerialName("unlock-code-icon")
        val unlockCodeIcon: String,

        @SerialName("copy-code-icon")
        val copyCodeIcon: String,

        @SerialName("top-hint-label")
        val topHintLabel: LabelParams,

        @SerialName("bottom-hint-label")
        val bottomHintLabel: LabelParams,
    )
}
