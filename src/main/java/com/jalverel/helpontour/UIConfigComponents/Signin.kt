/*
 * Holds the sign-in screen's UI text settings, decoded through kotlinx.serialization, with each
 * property bound to a hyphenated serial name.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Signin(
    @SerialName("reset-password-button")
    val resetPasswordButton: TextButton,
    @SerialName("account-input")
    val accountInput: AccountInput,
    @SerialName("navbar-title")
    val navbarTitle: String,
    @SerialName("confirm-button-text")
    val confirmButtonText: String
){
    /**
     * The account-input entry is a nested object, so it needs its own serializable class; it
     * carries only placeholder text.
     */
    @Serializable
    class AccountInput(
        @SerialName("placeholder-text")
        val placeholderText: String
    )
}
