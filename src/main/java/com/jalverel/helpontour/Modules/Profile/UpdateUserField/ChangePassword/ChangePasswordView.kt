/*
 * Lays out the fixed-text change password form: a styled title, three masked fields for the
 * current, new and repeated password, a full-width save button and a hidden progress bar. It
 * exposes the fields, button and progress bar to its owner, which reads the inputs and drives
 * their state.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangePassword

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.secureTextInputField
import com.jalverel.helpontour.Extensions.setupConfig
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textView

/**
 * A title, the current password, the new password and its confirmation, and a save button.
 */
class ChangePasswordView(context: Context) : _LinearLayout(context) {
    val oldIF: TextInputField
    val newIF: TextInputField
    val confirmationIF: TextInputField
    val submitButton: PrimaryButton
    val progressIndicator: ProgressBar

    init {
        val config = ArtistConfig.shared.profileUpdatettributeScreen
        orientation = VERTICAL
        padding = dip(16)
        textView {
            setupConfig(config.title)
            text = "Change password"
        }
        oldIF = secureTextInputField { editText?.hint = "Current password" }
        newIF = secureTextInputField { editText?.hint = "New password" }
        confirmationIF = secureTextInputField { editText?.hint = "Confirm new password" }
        // Starts disabled, and nothing in this view enables it, so the owner must turn it on once
        // the inputs allow a save.
        submitButton = primaryButton("Save") { isEnabled = false }
        submitButton.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)).apply { topMargin = dip(16) }
        // Hidden by default; the owner shows it while a request runs.
        progressIndicator = progressBar { visibility = GONE }
    }
}
