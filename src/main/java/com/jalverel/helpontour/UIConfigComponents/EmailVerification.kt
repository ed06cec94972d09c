/*
 * Decodes the email verification screen's UI settings, mapping hyphenated JSON keys onto
 * properties through SerialName.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of these six keys is missing.
 */
@Serializable
class EmailVerification(
    @SerialName("background-color")
    val backgroundColor: String,

    @SerialName("title-label")
    val titleLabel: LabelParams,

    @SerialName("message-label")
    val messageLabel: LabelParams,

    @SerialName("resend-code-button")
    val resendCodeButton: TextButton,

    @SerialName("change-email-button")
    val changeEmailButton: TextButton,

    @SerialName("skip-button")
    val skipButton: TextButton
)
