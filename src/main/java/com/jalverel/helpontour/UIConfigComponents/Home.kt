/*
 * Holds the home screen's settings as read through kotlinx.serialization, with hyphenated
 * serialized keys mapped to Kotlin property names; the nested Background keeps its raw type string
 * private and answers only through two checks.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Home(
        @SerialName("logo-visible") val isLogoVisible: Boolean,
        @SerialName("skip-button-visible") val skipButtonVisible: Boolean,
        @SerialName("skip-button") val skipButton: TextButton,
        @SerialName("signup-button-text") val signupButtonText: String,
        @SerialName("signin-button-text") val signinButtonText: String,
        val background: Background
) {

    @Serializable
    class Background(
            val resource: String,
            @SerialName("type") private val _type: String
    ) {
        /**
         * Compares case-sensitively, so "Image" or any other unknown type makes both isImage and
         * isVideo return false.
         */
        fun isImage(): Boolean {
            return _type == "image"
        }

        fun isVideo(): Boolean {
            return _type == "video"
        }
    }
}
