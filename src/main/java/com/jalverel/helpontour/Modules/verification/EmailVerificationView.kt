/*
 * Builds the e-mail verification form in code: a title, a message label, a numeric code field, a
 * Verify button, two text links and a hidden progress bar. Styling comes from the shared
 * emailVerification config when it exists, and built-in texts stand in otherwise. The owner reads
 * and changes messageLabel, inputField and submitButton directly, hears taps through onSubmit,
 * onResendCode and onChangeEmail, and switches loadingMode on and off around requests.
 */
package com.jalverel.helpontour.Modules.verification

import android.content.Context
import android.text.InputType
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Components.textInputField
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.UIConfigComponents.TextButton
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textView

/**
 * Asks for the code sent by e-mail, with links to send it again or to change the e-mail.
 */
class EmailVerificationView(context: Context) : _LinearLayout(context) {
    /**
     * Public and assigned in init, so they are non-null after construction unless outside code
     * replaces them.
     */
    var messageLabel: TextView? = null
    var inputField: TextInputField? = null
    var submitButton: PrimaryButton? = null
    private var progress: ProgressBar? = null

    /**
     * No-op defaults until the owner assigns them.
     */
    var onSubmit: () -> Unit = {}
    var onChangeEmail: () -> Unit = {}
    var onResendCode: () -> Unit = {}

    /** Shows the progress and blocks the form while a request runs. */
    var loadingMode: Boolean = false
        set(value) {
            field = value
            // Only the progress and the input field change; the submit button and the links stay
            // enabled, so their taps still reach the callbacks while loading.
            progress?.visibility = if (value) VISIBLE else GONE
            inputField?.isEnabled = !value
        }

    init {
        val config = ArtistConfig.shared.emailVerification
        orientation = VERTICAL
        padding = dip(16)
        // With no config, the background and label styles stay at the platform defaults; only the
        // texts fall back.
        config?.let { backgroundColor = it.backgroundColor.hexToColor() }
        textView {
            config?.let { setupConfig(it.titleLabel) }
            text = config?.titleLabel?.text ?: "Verify your e-mail"
        }
        messageLabel = textView {
            config?.let { setupConfig(it.messageLabel) }
            setPadding(0, dip(8), 0, dip(8))
        }
        inputField = textInputField {
            editText?.hint = "Verification code"
            // Numeric input type, so the field brings up a number keyboard for the code.
            editText?.inputType = InputType.TYPE_CLASS_NUMBER
        }
        submitButton = primaryButton("Verify") { onSingleClick { onSubmit() } }
        // Replaces the button's layout params after it is created: full width, 56dp tall, with a
        // 16dp margin above.
        submitButton?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56)).apply { topMargin = dip(16) }
        link(config?.resendCodeButton, "Resend code") { onResendCode() }
        link(config?.changeEmailButton, "Change e-mail") { onChangeEmail() }
        // Added last, so the spinner sits below the links, and it stays hidden until loadingMode
        // is set to true.
        progress = progressBar { visibility = GONE }
    }

    /**
     * Applies the config title styling before setting the text. The given default is used when the
     * button, or its title text, is null.
     */
    private fun link(button: TextButton?, default: String, onClick: () -> Unit) = textView {
        button?.let { setupConfig(it.title) }
        text = button?.title?.text ?: default
        padding = dip(12)
        onSingleClick { onClick() }
    }
}

/**
 * Gives EmailVerificationViewModel the user repository.
 */
class EmailVerificationViewModelFactory(private val userRepository: com.jalverel.helpontour.Data.UserRepository) :
    androidx.lifecycle.ViewModelProvider.NewInstanceFactory() {
    /**
     * Creates an EmailVerificationViewModel with the repository for any requested class; the cast
     * is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = EmailVerificationViewModel(userRepository) as T
}
