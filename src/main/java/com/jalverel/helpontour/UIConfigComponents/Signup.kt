/*
 * Holds signup screen settings decoded with kotlinx.serialization from the hyphenated keys set by
 * @SerialName; TextWithLinks pairs a text with optional Link entries.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only promoMessagesText may be absent (it becomes null); any other missing key makes decoding
 * fail.
 */
@Serializable
class Signup (
    @SerialName("promo-emails-text") val promoEmailsText: TextWithLinks,
    @SerialName("promo-messages-text") val promoMessagesText : TextWithLinks? = null,
    @SerialName("terms-and-privacy-policy-text") val termsAndPrivacyPolicyText : TextWithLinks,
    @SerialName("checkbox-text-color") val checkboxTextColor: String,
    @SerialName("navbar-title") val navbarTitle: String,
    @SerialName("confirm-button-text") val confirmButtonText: String,
    @SerialName("phone-number-input-visible") val phoneNumberInputVisible: Boolean
){
    @Serializable
    class TextWithLinks (
        val text: String,
        val links: List<Link>? = null
    ){
        @Serializable
        class Link(
            val text: String,
            val link: String
        )
    }
}
