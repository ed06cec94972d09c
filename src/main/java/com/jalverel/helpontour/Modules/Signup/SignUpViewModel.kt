/*
 * Holds the sign-up form state and sends the sign-up request, reporting loading and per-field
 * errors through LiveData. The screen writes the form fields as plain properties, and any change
 * to them clears every error. Choosing a country also preselects the matching phone code, held as
 * an index into the list of countries that have phone codes. signUp builds the phone number from
 * that index, calls the request, and on success stores the tokens and the user before it may ask
 * for a verification e-mail; on failure, server errors are spread across the field errors.
 */
package com.jalverel.helpontour.Modules.Signup

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.SignUpRequest
import com.jalverel.helpontour.API.Requests.SignUpRequestInterface
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequest
import com.jalverel.helpontour.API.Requests.verification.ResendEmailVerificationCodeRequestImpl
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.CountryInfo
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import kotlin.properties.Delegates

class SignUpViewModel(private val userRepository: UserRepository, private val regionInfoProvider: RegionInfoProvider, private val credentialsStore: CredentialsStore, private val request: SignUpRequestInterface = SignUpRequest(), private val sendVerificationCodeRequest: ResendEmailVerificationCodeRequest = ResendEmailVerificationCodeRequestImpl()) : ViewModel() {
    /**
     * Starts as a no-op; onLinkTap forwards every tap here, so taps do nothing until the screen
     * assigns a handler.
     */
    var onOpenWebPage: (text: String, link: String) -> Unit = { _, _ -> }

    private val _baseError = MutableLiveData<String?>()
    private val _usernameError = MutableLiveData<String?>()
    private val _emailError = MutableLiveData<String?>()
    private val _passwordError = MutableLiveData<String?>()
    private val _postalCodeError = MutableLiveData<String?>()
    private val _countryCodeError = MutableLiveData<String?>()
    private val _phoneNumberCountryCodeError = MutableLiveData<String?>()
    private val _phoneNumberError = MutableLiveData<String?>()

    private val _selectedCountry = MutableLiveData<String?>()
    private val _selectedPhoneCodeIndex = MutableLiveData<Int?>()

    private val _isLoading = MutableLiveData<Boolean>()

    val baseError: LiveData<String?> = _baseError
    val usernameError: LiveData<String?> = _usernameError
    val emailError: LiveData<String?> = _emailError
    val passwordError: LiveData<String?> = _passwordError
    val postalCodeError: LiveData<String?> = _postalCodeError
    val countryCodeError: LiveData<String?> = _countryCodeError
    val phoneNumberCountryCodeError: LiveData<String?> = _phoneNumberCountryCodeError
    val phoneNumberError: LiveData<String?> = _phoneNumberError

    val selectedCountry: LiveData<String?> = _selectedCountry
    val selectedPhoneCodeIndex: LiveData<Int?> = _selectedPhoneCodeIndex

    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Only an actual change clears the errors, so writing the same text again keeps the server
     * errors on screen.
     */
    var username: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) resetErrors()
    }

    var email: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) resetErrors()
    }

    var password: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) resetErrors()
    }

    /**
     * Runs on every assignment, including null; unlike the other fields, it does not clear the
     * errors itself.
     */
    var countryCode: String? by Delegates.observable(null) { _, _, countryCode ->
        if (countryCode != null) {
            _selectedCountry.value = CountryInfo(countryCode).titleWithFlag()

            // Select corresponding phone country code
            val phoneCountryIndex = countriesWithPhoneCodes.indexOfFirst { it.code == countryCode }
            // indexOfFirst gives -1 when no country with a phone code matches, so the check leaves
            // the current phone selection as it is.
            if ((0 until countriesWithPhoneCodes.count()).contains(phoneCountryIndex)) {
                // selectPhoneCode also clears all errors, so changing the country clears them
                // through this path.
                selectPhoneCode(phoneCountryIndex)
            }

        } else {
            _selectedCountry.value = null
        }
    }

    var postalCode: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) resetErrors()
    }

    var phone: String? by Delegates.observable(null) { _, old, new ->
        if (old != new) resetErrors()
    }

    /**
     * selectedPhoneCodeIndex and phoneCodeWithCountryNames both index this filtered list, so their
     * positions line up one to one.
     */
    private val countriesWithPhoneCodes: List<CountryInfo> =
        regionInfoProvider.countries.filter { it.phoneCode != null }

    /**
     * Rebuilt on each read, in the same order as countriesWithPhoneCodes, so a list position can
     * be passed straight to selectPhoneCode.
     */
    val phoneCodeWithCountryNames: List<String>
        get() = countriesWithPhoneCodes.map { "${it.titleWithFlag()} ${it.phoneCode}" }

    private val shouldSendVerificationCode: Boolean
        get() {
            val appConfig = AppConfiguration.shared
            // A missing setting counts as disabled.
            return appConfig.enableEmailVerificationAfterSignup ?: false
        }

    /**
     * Kotlin runs initializers in source order, so this must stay after countriesWithPhoneCodes,
     * because the countryCode observer reads that list.
     */
    init {
        resetCountryAndPhoneCode()
    }

    fun resetCountryAndPhoneCode() {
        countryCode = regionInfoProvider.currentCountry()?.code
    }

    fun signUp(acceptedPromotionalTexts: Boolean?, acceptedPromotionalEmails: Boolean, onSuccess: () -> Unit = {}) {
        // With no country set, the call returns without showing loading or sending anything.
        val country = countryCode ?: return

        _isLoading.value = true

        // -1 stands for no selection, and getPhoneCountry maps it to null.
        val phoneCodeIndex = selectedPhoneCodeIndex.value ?: -1
        val phoneCountry = getPhoneCountry(phoneCodeIndex)
        val number = phone
        // This local shadows the phone property. For example, phone code "+1" and number "5550100"
        // give "+15550100", while an empty or missing number gives null.
        val phone = when {
            number == null || phoneCountry == null -> {
                null
            }
            !number.isEmpty() -> {
                phoneCountry.phoneCode + number
            }
            else -> {
                null
            }
        }
        // The phone country is only sent together with a phone number
        val phoneCountryCode = if (phone != null) phoneCountry?.code else null


        // Missing text fields are sent as empty strings. Because the callbacks set LiveData values
        // directly, they must run on the main thread.
        request.execute(username ?: "", email ?: "", password ?: "", country, postalCode ?: "", acceptedPromotionalTexts, acceptedPromotionalEmails, phoneCountryCode, phone, object : SignUpRequestInterface.Completion {
            override fun success(user: User) {
                _isLoading.value = false

                // Tokens are stored only when the response carries authentication, but the user is
                // stored either way.
                user.authentication?.let {
                    credentialsStore.setTokens(it.accessToken, it.refreshToken)
                }
                userRepository.user = user

                resetErrors()
                // The success callback runs before the verification request is sent, and it does
                // not wait for that request.
                onSuccess()

                if (shouldSendVerificationCode) {
                    sendVerificationCode()
                }
            }

            override fun failure(error: ApiError) {
                _isLoading.value = false
                handleError(error)
            }
        })
    }

    fun resetBaseError() {
        _baseError.value = null
    }

    /**
     * Called by the field setters and by selectPhoneCode, so any edit removes all errors shown
     * from the last attempt.
     */
    fun resetErrors() {
        _baseError.value = null
        _usernameError.value = null
        _emailError.value = null
        _passwordError.value = null
        _postalCodeError.value = null
        _countryCodeError.value = null
        _phoneNumberCountryCodeError.value = null
        _phoneNumberError.value = null
    }

    fun onLinkTap(text: String, link: String) {
        onOpenWebPage.invoke(text, link)
    }

    /**
     * An index outside the list clears the selection, and signUp then sends no phone number.
     */
    fun selectPhoneCode(index: Int) {
        if ((0 until countriesWithPhoneCodes.count()).contains(index))
            _selectedPhoneCodeIndex.value = index
        else
            _selectedPhoneCodeIndex.value = null

        resetErrors()
    }

    /**
     * Returns null for any index outside the filtered list.
     */
    fun getPhoneCode(index: Int): String? = getPhoneCountry(index)?.phoneCode

    private fun getPhoneCountry(index: Int): CountryInfo? {
        return if ((0 until countriesWithPhoneCodes.count()).contains(index)) {
            countriesWithPhoneCodes[index]
        } else {
            null
        }
    }

    /**
     * For a detailed error, each field takes the message under its own key, and the base error
     * shows whatever the listed keys do not cover. Any other error shows its description only as
     * the base error.
     */
    private fun handleError(error: ApiError) {
        if (error is ApiDetailedError) {
            _usernameError.value = error.errorMessage.errorForKey("username")
            _emailError.value = error.errorMessage.errorForKey("email")
            _passwordError.value = error.errorMessage.errorForKey("password")

            _postalCodeError.value = error.errorMessage.errorForKey("postal_code")
            _countryCodeError.value = error.errorMessage.errorForKey("country_code")

            _phoneNumberCountryCodeError.value = error.errorMessage.errorForKey("phone_number_country_code")
            _phoneNumberError.value = error.errorMessage.errorForKey("phone_number")

            _baseError.value = error.errorMessage.descriptionExcludingKeys(
                listOf("username", "email", "password", "postal_code", "country_code", "phone_number_country_code", "phone_number"))
        } else {
            _baseError.value = error.description
        }
    }

    /**
     * Uses the user that signUp just stored; a failure is only logged, so the screen never sees
     * it.
     */
    private fun sendVerificationCode() {
        val user = userRepository.user ?: return
        val userId = user.id
        sendVerificationCodeRequest.execute(userId, object : ResendEmailVerificationCodeRequest.Completion {
            override fun success() {}
            override fun failure(error: ApiError) {
                Log.d(this.javaClass.name, "failed to send verification code")
            }
        })
    }
}
