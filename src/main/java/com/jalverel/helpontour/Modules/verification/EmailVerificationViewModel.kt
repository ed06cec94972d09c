/*
 * Drives the email confirmation screen by exposing LiveData for a prompt message, a busy
 * indicator, a general error, a code-field error and the submit button's enabled state, all of
 * which the view observes. Typed code comes in through inputFieldValue, and each change
 * re-evaluates the button and clears any field error. verifyEmail sends the code, then refetches
 * the current user into the repository before invoking the caller's callback, while resendCode
 * asks for a new code. The model observes the repository from construction until onCleared and
 * refreshes the prompt when the repository reports an update.
 */
package com.jalverel.helpontour.Modules.verification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UserMeRequest
import com.jalverel.helpontour.API.Requests.UserMeRequestInterface
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequest
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequestImpl
import com.jalverel.helpontour.API.Requests.verification.VerifyEmailWithCodeRequest
import com.jalverel.helpontour.API.Requests.verification.VerifyEmailWithCodeRequestImpl
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Models.User
import kotlin.properties.Delegates
import okhttp3.Headers
import java.util.Observable
import java.util.Observer

/**
 * Only the repository must be supplied; each request collaborator defaults to a concrete
 * implementation.
 */
class EmailVerificationViewModel(
    private val userRepository: UserRepository,
    private val verifyEmailRequest: VerifyEmailWithCodeRequest = VerifyEmailWithCodeRequestImpl(),
    private val resendVerificationCodeRequest: ResendEmailVerificationCodeRequest = ResendEmailVerificationCodeRequestImpl(),
    private val userMeRequest: UserMeRequestInterface = UserMeRequest()
) : ViewModel(), Observer {

    //region Fields
    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message

    private val _isActivityIndicatorVisible = MutableLiveData<Boolean>()
    val isActivityIndicatorVisible: LiveData<Boolean>
        get() = _isActivityIndicatorVisible

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?>
        get() = _error

    private val _inputFieldError = MutableLiveData<String?>()
    val inputFieldError: LiveData<String?>
        get() = _inputFieldError

    /**
     * The delegate runs after every assignment, but the inequality check means reassigning the
     * same text does not re-run inputFieldValueChanged.
     */
    var inputFieldValue: String? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            inputFieldValueChanged()
        }
    }

    private val _submitButtonEnabled = MutableLiveData<Boolean>()
    val submitButtonEnabled: LiveData<Boolean>
        get() = _submitButtonEnabled
    //endregion

    init {
        // This pairs with deleteObserver in onCleared; without that removal the repository would
        // keep referencing this model after it is cleared.
        userRepository.addObserver(this)
    }

    override fun onCleared() {
        userRepository.deleteObserver(this)
        super.onCleared()
    }

    //region Public
    fun reset() {
        // Assigning "" fires inputFieldValueChanged only if the previous value differed, so the
        // explicit call below recomputes the button even when the field was already empty.
        inputFieldValue = ""
        inputFieldValueChanged()
        updateMessage()

        // These assignments come after the calls above, so the field error ends up null and the
        // button disabled whatever those calls set.
        _isActivityIndicatorVisible.value = false
        _error.value = null
        _inputFieldError.value = null
        _submitButtonEnabled.value = false
    }

    fun resendCode() {
        // Without a stored user this returns at once, leaving the indicator untouched.
        val user = userRepository.user ?: return
        _isActivityIndicatorVisible.value = true

        resendVerificationCodeRequest.execute(
            userId = user.id,
            completion = object : ResendEmailVerificationCodeRequest.Completion {
                override fun success() {
                    _isActivityIndicatorVisible.value = false
                }

                override fun failure(error: ApiError) {
                    _isActivityIndicatorVisible.value = false
                    _error.value = error.description
                }
            }
        )
    }

    fun verifyEmail(onSuccess: () -> Unit) {
        val user = userRepository.user ?: return
        // A null code returns silently, while an empty string would still be sent.
        val code = inputFieldValue ?: return
        _isActivityIndicatorVisible.value = true

        verifyEmailRequest.execute(
            userId = user.id,
            code = code,
            completion = object : VerifyEmailWithCodeRequest.Completion {
                override fun success() {
                    // After the code is accepted, the user is fetched again so the repository
                    // holds the updated record.
                    userMeRequest.execute(object : UserMeRequestInterface.Completion {
                        override fun success(user: User?, headers: Headers) {
                            userRepository.user = user

                            _isActivityIndicatorVisible.value = false
                            onSuccess()
                        }

                        override fun failure(error: ApiError) {
                            _isActivityIndicatorVisible.value = false
                            // onSuccess runs in both branches because verification already
                            // succeeded; a failed refetch only leaves the old user in the
                            // repository.
                            onSuccess()
                        }
                    })
                }

                override fun failure(error: ApiError) {
                    _isActivityIndicatorVisible.value = false

                    // A message stored under the key "code" is shown beneath the input field; any
                    // other error, detailed or not, goes to the general error.
                    if (error is ApiDetailedError) {
                        val codeError = error.errorMessage.errorForKey("code")
                        if (codeError != null) {
                            _inputFieldError.value = codeError
                        } else {
                            _error.value = error.description
                        }
                    } else {
                        _error.value = error.description
                    }
                }
            }
        )
    }

    fun dismissError() {
        _error.value = null
    }
    //endregion

    //region Private
    private fun updateMessage() {
        val user = userRepository.user
        // With no user or no email, the prompt reads "Enter the confirmation code we sent to your
        // email."
        val email = user?.email ?: "your email"
        _message.value = "Enter the confirmation code we sent to $email."
    }

    fun inputFieldValueChanged() {
        // For example, null or "" disables submit, while "123" enables it.
        _submitButtonEnabled.value = !inputFieldValue.isNullOrEmpty()

        // The field error is cleared only when set, which avoids emitting a redundant null to
        // observers.
        if (inputFieldError.value != null) {
            _inputFieldError.value = null
        }
    }
    //endregion

    //region Observer
    override fun update(o: Observable?, arg: Any?) {
        // Any other notification type is ignored.
        if (arg is UserRepository.DidUpdateNotification) {
            updateMessage()
        }
    }
    //endregion
}
