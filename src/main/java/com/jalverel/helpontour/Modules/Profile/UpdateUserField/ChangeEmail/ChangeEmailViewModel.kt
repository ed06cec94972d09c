/*
 * Drives the email-change form. It fills the shared field screen with the user's current email and
 * sends the edited value through the change-email request. On success it writes the new email into
 * the repository's user. The editable value is seeded from, and reset to, that stored email.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail

import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.ChangeEmailRequest
import com.jalverel.helpontour.API.Requests.ChangeEmailRequestInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import com.jalverel.helpontour.R

class ChangeEmailViewModel(
        private val userRepository: UserRepository,
        private val credentialsStore: CredentialsStore,
        private val changeEmailRequest: ChangeEmailRequestInterface = ChangeEmailRequest()
) : UpdateUserFieldViewModel() {

    /**
     * A getter, so the config is rebuilt on each read; `.let` without `?` still runs when the
     * email is null, passing null as the initial value.
     */
    override val screenConfig get() = userRepository.user?.email.let { email ->
        UpdateUserFieldScreenConfig(
                false,
                email,
                App.context.getString(R.string.profile_change_email_title),
                App.context.getString(R.string.profile_change_email_subtitle),
                App.context.getString(R.string.profile_change_email_input_hint),
                App.context.getString(R.string.profile_change_email_submit_button)
        )
    }

    override fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit) {
        // When the user, its id or the field value is null, no request is made and neither
        // callback is invoked.
        userRepository.user?.id?.let { userId ->
            fieldValue?.let { email ->
                changeEmailRequest.execute(userId, email, object : ChangeEmailRequestInterface.Completion {
                    override fun success() {
                        // Mutates the current user in place and then reassigns it to the property,
                        // so the repository's setter runs; a null user stays null.
                        userRepository.user = userRepository.user?.apply {
                            this.email = email
                        }
                        success.invoke()
                    }

                    override fun failure(error: ApiError) = failure.invoke(error)
                })
            }
        }
    }

    /**
     * Server validation messages filed under the "email" key are shown on the input field.
     */
    override fun getFieldError(error: ApiDetailedError) =
            error.errorMessage.errorForKey("email")

    override fun resetState() {
        fieldValue = userRepository.user?.email
    }

    /**
     * Runs after the constructor properties are set, so the field starts with the stored email.
     */
    init {
        resetState()
    }

}
