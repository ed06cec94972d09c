/*
 * Builds the whole sign-up form inside a scroll view when the view is constructed. It exposes
 * every input as a public field for the owning fragment to read and wire up. The layout follows
 * ArtistConfig.shared.signup: the phone code selector and phone number field exist only when
 * phoneNumberInputVisible is true, and the second checkbox exists only when promoMessagesText is
 * non-null. In those cases the matching fields stay null. The view attaches no listeners itself,
 * so validation, country and phone code picking, and the button's action all belong to the owner.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.SelectButton
import com.jalverel.helpontour.Components.SelectButtonAndErrorTextContainer
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.secureTextInputField
import com.jalverel.helpontour.Components.selectButtonAndErrorTextContainer
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout

/**
 * The sign-up form: account fields, country, postal code, optional phone number, the consent
 * boxes with their texts, and the sign-up button. SignUpFragment adds the links to the texts.
 */
class SignUpFragmentView(context: Context) : _ScrollView(context) {
    var usernameIF: TextInputField? = null
    var emailIF: TextInputField? = null
    var passwordIF: TextInputField? = null
    var postalCodeIF: TextInputField? = null
    /**
     * Stays null, like choosePhoneCodeContainer and choosePhoneCodeButton, unless
     * phoneNumberInputVisible is set.
     */
    var phoneNumberIF: TextInputField? = null
    var chooseCountryContainer: SelectButtonAndErrorTextContainer? = null
    /**
     * The same SelectButton held by chooseCountryContainer, kept here so the owner can reach it
     * directly.
     */
    var chooseCountryButton: SelectButton? = null
    var choosePhoneCodeContainer: SelectButtonAndErrorTextContainer? = null
    var choosePhoneCodeButton: SelectButton? = null
    var promoEmailsCheckboxView: CheckboxView? = null
    /**
     * Null when the config has no promoMessagesText, so callers must handle a form without it.
     */
    var phoneCheckboxView: CheckboxView? = null
    var termsAndPolicyCheckboxView: CheckboxView? = null
    var signUpButton: PrimaryButton? = null

    init {
        val config = ArtistConfig.shared.signup
        // Parsed once and shared by all the checkboxes.
        val checkboxTextColor = config.checkboxTextColor.hexToColor()
        verticalLayout {
            padding = dip(16)
            usernameIF = textInputField { editText?.hint = "Username" }
            emailIF = textInputField {
                editText?.hint = "E-mail"
                editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            passwordIF = secureTextInputField { editText?.hint = "Password" }
            // The container pairs the select button with an error text. The hint goes on the
            // button's own textView.
            chooseCountryContainer = selectButtonAndErrorTextContainer(selectButtonInit = { textView?.hint = "Country" })
            chooseCountryButton = chooseCountryContainer?.selectButton
            postalCodeIF = textInputField { editText?.hint = "Postal code" }
            if (config.phoneNumberInputVisible) {
                choosePhoneCodeContainer = selectButtonAndErrorTextContainer(selectButtonInit = { textView?.hint = "Phone code" })
                choosePhoneCodeButton = choosePhoneCodeContainer?.selectButton
                phoneNumberIF = textInputField {
                    editText?.hint = "Phone number"
                    editText?.inputType = InputType.TYPE_CLASS_PHONE
                }
            }
            promoEmailsCheckboxView = checkboxView(checkboxTextColor) { setText(config.promoEmailsText.text) }
            // Created only for a non-null text, which leaves phoneCheckboxView null otherwise.
            config.promoMessagesText?.let { text -> phoneCheckboxView = checkboxView(checkboxTextColor) { setText(text.text) } }
            termsAndPolicyCheckboxView = checkboxView(checkboxTextColor) { setText(config.termsAndPrivacyPolicyText.text) }
            // No click handler is set here; the owner attaches it.
            signUpButton = primaryButton(config.confirmButtonText)
            // Full width and 56dp tall, with a 24dp gap above. This matches the sign-in button.
            signUpButton?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)).apply { topMargin = dip(24) }
        }
    }
}
