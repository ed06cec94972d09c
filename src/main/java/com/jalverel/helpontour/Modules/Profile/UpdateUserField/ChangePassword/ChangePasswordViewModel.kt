/*
 * Backs a change-password form. Each assignment to the three text inputs recomputes whether submit
 * is allowed and clears the field errors. Submit sends the current user's id and the three values
 * through the injected request, then maps the outcome onto LiveData that the view observes. Submit
 * is disabled while a request runs and re-enabled when it finishes, whatever the result.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangePassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.ChangePasswordRequest
import com.jalverel.helpontour.API.Requests.ChangePasswordRequestInterface
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import kotlin.properties.Delegates

class ChangePasswordViewModel(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore,
    private val changePasswordRequest: ChangePasswordRequestInterface = ChangePasswordRequest()
) : ViewModel() {

    // Outputs

    private val _isLoading = MutableLiveData<Boolean>()
    private val _submitEnabled = MutableLiveData<Boolean>()
    private val _oldError = MutableLiveData<String>()
    private val _newError = MutableLiveData<String>()
    private val _confirmationError = MutableLiveData<String>()
    private val _baseError = MutableLiveData<String>()

    init {
        _submitEnabled.value = false
    }

    // Inputs

    var old: String? by Delegates.observable(null) { _, _, _ -> valuesChanged() }

    /**
     * Delegates.observable calls valuesChanged after every assignment, even one that sets the same
     * value.
     */
    var new: String? by Delegates.observable(null) { _, _, _ -> valuesChanged() }

    var confirmation: String? by Delegates.observable(null) { _, _, _ -> valuesChanged() }

    val isLoading: LiveData<Boolean>
        get() = _isLoading
    val submitEnabled: LiveData<Boolean>
        get() = _submitEnabled
    val oldError: LiveData<String>
        get() = _oldError
    val newError: LiveData<String>
        get() = _newError
    val confirmationError: LiveData<String>
        get() = _confirmationError
    val baseError: LiveData<String>
        get() = _baseError

    fun dismissBaseError() {
        _baseError.value = null
    }

    /**
     * Does nothing if no user is loaded or any input is null; blank strings are not rejected here,
     * only by the submitEnabled state.
     */
    fun submit(onSuccess: () -> Unit = { }) {
        val userId = userRepository.user?.id ?: return
        val old = old ?: return
        val new = new ?: return
        val confirmation = confirmation ?: return

        _isLoading.value = true
        // Keeps the form from being sent twice while the request is in flight.
        _submitEnabled.value = false

        changePasswordRequest.execute(userId, old, new, confirmation, object : ChangePasswordRequestInterface.Completion {
            override fun success() {
                _isLoading.value = false
                _submitEnabled.value = true

                resetErrors()

                onSuccess()
            }

            override fun failure(error: ApiError) {
                _isLoading.value = false
                _submitEnabled.value = true

                handleError(error)
            }
        })
    }

    private fun resetErrors() {
        _oldError.value = null
        _newError.value = null
        _confirmationError.value = null
    }

    /**
     * Submit needs all three inputs non-blank and new equal to confirmation: old "a", new "xy",
     * confirmation "xy" enables it, while confirmation "x" disables it. Field errors are cleared
     * on each edit; the base error stays until dismissed.
     */
    internal fun valuesChanged() {
        val old = old
        val new = new
        val confirmation = confirmation

        val submitEnabled = !old.isNullOrBlank()
                && !new.isNullOrBlank()
                && !confirmation.isNullOrBlank()
                && new == confirmation

        _submitEnabled.value = submitEnabled

        resetErrors()
    }

    /**
     * A detailed error sets the base message and one message per field, keyed by the server's
     * field names; any other error only sets the base message from its description.
     */
    private fun handleError(error: ApiError) {
        when (error) {
            is ApiDetailedError -> {
                _baseError.value = error.errorMessage.baseError
                _oldError.value = error.errorMessage.errorForKey("old_password")
                _newError.value = error.errorMessage.errorForKey("password")
                _confirmationError.value = error.errorMessage.errorForKey("password_confirmation")
            }
            else -> {
                _baseError.value = error.description
            }
        }
    }
}
