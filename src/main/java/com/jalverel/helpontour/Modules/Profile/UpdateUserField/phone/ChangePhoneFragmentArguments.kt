package com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone

import java.io.Serializable

/**
 * The texts of the change phone screen and the user's current phone number (with its dial code)
 * and the ISO code of its country.
 */
data class ChangePhoneFragmentArguments(
    val title: String?,
    val description: String?,
    val placeholder: String?,
    val buttonCaption: String?,
    val phoneNumber: String?,
    val phoneNumberCountryCode: String?
) : Serializable
