/*
 * Base view model for a screen that edits one user field. It keeps the typed value, a loading
 * flag, banner and field error texts and whether submit is allowed, and exposes each of these as
 * read-only LiveData. update sets loading, clears the field error and disables submit, then hands
 * off to the subclass's performRequest. Each callback clears loading and re-enables submit.
 * Failures go through handleError, which lets the subclass choose the field-specific message.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import kotlin.properties.Delegates

abstract class UpdateUserFieldViewModel : ViewModel() {

    protected var _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    abstract val screenConfig: UpdateUserFieldScreenConfig

    /**
     * The observable delegate calls valueChanged only when the new value differs, so assigning ""
     * twice leaves submit state and field error untouched.
     */
    var fieldValue: String? by Delegates.observable<String?>(null) { _, old, new ->
        if (new != old) valueChanged()
    }

    protected var _baseError = MutableLiveData<String>()
    val baseError: LiveData<String>
        get() = _baseError

    protected var _fieldError = MutableLiveData<String>()
    val fieldError: LiveData<String>
        get() = _fieldError

    private var _submitEnabled = MutableLiveData<Boolean>()
    val submitEnabled: LiveData<Boolean>?
        get() {
            return _submitEnabled
        }

    abstract fun resetState()

    abstract fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit)

    abstract fun getFieldError(error: ApiDetailedError): String?

    fun update(onSuccess: () -> Unit = {}) {
        _isLoading.value = true
        _fieldError.value = null
        _submitEnabled.value = false
        performRequest(
            success = {
                _isLoading.value = false
                _submitEnabled.value = true
                onSuccess()
            },
            failure = {
                _isLoading.value = false
                _submitEnabled.value = true
                handleError(it)
            }
        )
    }

    private fun handleError(error: ApiError) {
        // A detailed error sets both the banner and the subclass-chosen field message; any other
        // error sets only the banner from its description, leaving the field error as update
        // cleared it.
        if (error is ApiDetailedError) {
            _baseError.value = error.errorMessage.baseError
            _fieldError.value = getFieldError(error)
        } else {
            _baseError.value = error.description
        }
    }

    fun dismissBaseError() {
        _baseError.value = null
    }
    internal fun valueChanged() {
        // Blank input such as "  " disables submit, and any edit drops a stale field error.
        _submitEnabled.value = !fieldValue.isNullOrBlank()
        _fieldError.value = null
    }
}
