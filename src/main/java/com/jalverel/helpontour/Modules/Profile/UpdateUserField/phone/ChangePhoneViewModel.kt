/*
 * Holds the state of a screen that edits the user's phone number: a dial code chosen by index from
 * the countries that have one, and the local number typed into `phone`. `update` joins the
 * selected country's phone code with that number and sends it through the update request. On
 * success it stores the returned user in the repository; on failure it splits a detailed server
 * error into per-field LiveData messages. Changing the number or the selected code clears all
 * three error fields, so old messages disappear as the user edits.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UpdateUserRequest
import com.jalverel.helpontour.API.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.CountryInfo
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Models.User
import kotlin.properties.Delegates

class ChangePhoneViewModel (private val userRepository: UserRepository, regionInfoProvider: RegionInfoProvider, private val request: UpdateUserRequestInterface = UpdateUserRequest()) : ViewModel() {

    var onOpenWebPage: (String, String) -> Unit = { _: String, _: String -> }

    private var _baseError = MutableLiveData<String>()
    private var _phoneNumberCountryCodeError = MutableLiveData<String>()
    private var _phoneNumberError = MutableLiveData<String>()
    private var _isLoading = MutableLiveData<Boolean>()
    private var _selectedPhoneCodeIndex = MutableLiveData<Int>()
    /**
     * Every index used by this class (selection, display list, getPhoneCode) refers to this
     * filtered list, not to all countries.
     */
    private val countriesWithPhoneCodes = regionInfoProvider.countries.filter { it.phoneCode != null }
    /**
     * Errors are cleared only when the value actually changes; assigning the same text keeps them.
     */
    var phone : String? by Delegates.observable(null) { _, old, new ->
        if (old != new) { resetErrors() }
    }


    val baseError: LiveData<String>
        get() = _baseError

    val phoneNumberCountryCodeError: LiveData<String>
        get() = _phoneNumberCountryCodeError

    val phoneNumberError: LiveData<String>
        get() = _phoneNumberError

    val isLoading: LiveData<Boolean>
        get() = _isLoading

    val selectedPhoneCodeIndex: LiveData<Int>
        get() = _selectedPhoneCodeIndex

    /**
     * Built anew on each access in the same order as countriesWithPhoneCodes, so a position picked
     * from it can go straight to selectPhoneCode.
     */
    val phoneCodeWithCountryNames: List<String>
        get() = countriesWithPhoneCodes.map { "${it.titleWithFlag()} ${it.phoneCode}" }


    fun selectPhoneCodeByCountryCode(countryCode: String?) {
        // A null or unknown code gives -1, which selectPhoneCode turns into a null selection.
        val index = countriesWithPhoneCodes.indexOfFirst { it.code == countryCode }
        selectPhoneCode(index)
    }

    fun selectPhoneCode(index: Int) {
        if (index >= 0 && index < countriesWithPhoneCodes.size) {
            _selectedPhoneCodeIndex.value = index
        } else { _selectedPhoneCodeIndex.value = null }
        resetErrors()
    }

    fun resetBaseError() {
        _baseError.value = null
    }

    fun onLinkTap(text: String, link: String) {
        onOpenWebPage.invoke(text, link)
    }

    fun getPhoneCode(index: Int): String? {
        val phoneCountry = getPhoneCountry(index)
        return phoneCountry?.phoneCode
    }

    fun update(acceptedPromotionalTexts: Boolean?, onSuccess: () -> Unit = {}) {
        // Without a stored user id the call returns before loading starts and nothing is sent.
        val userId = userRepository.user?.id ?: return

        _isLoading.value = true

        val phone = phone
        val phoneCountry = getPhoneCountry(_selectedPhoneCodeIndex.value ?: -1)

        // For example, phone code "+34" and phone "600111222" give "+34600111222". An empty number
        // or no valid selection sends both phone fields as null.
        val phoneNumber = if ((phone != null && phone.isNotEmpty()) && (phoneCountry != null)) {
            "${phoneCountry.phoneCode}$phone"
        } else { null }

        val phoneCountryCode = if (phoneNumber != null && phoneCountry != null) { phoneCountry.code } else { null }
        val parameters = mutableMapOf<String, Any?>(
            "phone_number_country_code" to phoneCountryCode,
            "phone_number" to phoneNumber,
        )
        // The promotional flag is added only when a value was given.
        if (acceptedPromotionalTexts != null) {
            parameters.put("accepted_promotional_texts", acceptedPromotionalTexts)
        }

        request.execute(userId, parameters, object : UpdateUserRequestInterface.Completion {
            override fun success(updatedUser: User?) {
                _isLoading.value = false
                // The repository takes the returned user as is, even when it is null.
                userRepository.user = updatedUser
                resetErrors()
                onSuccess()
            }

            override fun failure(error: ApiError?) {
                when(error) {
                    is ApiDetailedError -> {
                        _phoneNumberCountryCodeError.value = error.errorMessage.errorForKey("phone_number_country_code")
                        _phoneNumberError.value = error.errorMessage.errorForKey("phone_number")
                        // The remaining messages go to the base error without the two field keys,
                        // so they are not shown twice.
                        _baseError.value = error.errorMessage.descriptionExcludingKeys(listOf("phone_number_country_code", "phone_number"))
                    }
                    else -> { _baseError.value = error?.description }
                }
                _isLoading.value = false
            }
        })
    }

    internal fun resetErrors() {
        _baseError.value = null
        _phoneNumberCountryCodeError.value = null
        _phoneNumberError.value = null
    }

    /**
     * An out-of-range index, including the -1 used for no selection, yields null instead of
     * throwing.
     */
    private fun getPhoneCountry(index: Int): CountryInfo? {
        return if (index >= 0 && index < countriesWithPhoneCodes.size) {
            countriesWithPhoneCodes[index]
        } else { null }
    }
}
