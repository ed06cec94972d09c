/*
 * Builds the change phone form from the profile attribute screen style, plus the sign-up
 * configuration for the optional promotional texts box. The fragment fills its texts through setup
 * and sets the code button's text from the selected code. It also reads the number field and the
 * box directly.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone

import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.SelectButtonAndErrorTextContainer
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.selectButtonAndErrorTextContainer
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Modules.Signup.Views.CheckboxView
import com.jalverel.helpontour.Modules.Signup.Views.checkboxView
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textView

/**
 * A title, a description, the phone code button, the phone number field, the promotional texts
 * box when the artist has one (the sign-up one) and a save button.
 */
class ChangePhoneView(context: Context) : _LinearLayout(context) {
    val titleLabel: TextView
    val descriptionLabel: TextView
    val phoneCodeContainer: SelectButtonAndErrorTextContainer
    val phoneNumberIF: TextInputField
    /**
     * Stays null when the sign-up configuration has no promotional messages text, and callers must
     * treat that as no box.
     */
    var promoTextsCheckboxView: CheckboxView? = null
    val submitButton: PrimaryButton
    val progress: ProgressBar

    init {
        val config = ArtistConfig.shared.profileUpdatettributeScreen
        val signupConfig = ArtistConfig.shared.signup
        orientation = VERTICAL
        padding = dip(16)
        titleLabel = textView { setupConfig(config.title) }
        descriptionLabel = textView { setupConfig(config.hint) }
        // The hint shows until the fragment writes the selected code into the button's text.
        phoneCodeContainer = selectButtonAndErrorTextContainer(selectButtonInit = { textView?.hint = "Phone code" })
        // Phone input type, so the keyboard offers digits and dialling characters.
        phoneNumberIF = textInputField { editText?.inputType = InputType.TYPE_CLASS_PHONE }
        signupConfig.promoMessagesText?.let { text ->
            promoTextsCheckboxView = checkboxView(signupConfig.checkboxTextColor.hexToColor()) { setText(text.text) }
        }
        submitButton = primaryButton("")
        submitButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)).apply { topMargin = dip(16) }
        progress = progressBar { visibility = GONE }
    }

    fun setup(arguments: ChangePhoneFragmentArguments) {
        titleLabel.text = arguments.title
        descriptionLabel.text = arguments.description
        phoneNumberIF.editText?.hint = arguments.placeholder
        // A null caption becomes an empty one; the other null texts are set as they are.
        submitButton.fill(arguments.buttonCaption ?: "")
    }
}
