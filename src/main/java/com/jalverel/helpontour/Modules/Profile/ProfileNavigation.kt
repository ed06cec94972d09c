/*
 * Closed set of profile navigation events, with payloads only where the target needs input. The
 * attribute and phone events carry nullable screen texts, so a receiver has to handle missing
 * values. ChangeAttribute lists its fields in the same order as the onChangeAttribute callbacks
 * that ProfileFlowManager receives from ProfileFragment and PrivateProfileAdapter.
 */
package com.jalverel.helpontour.Modules.Profile

sealed class ProfileNavigation {
    object ChangeAvatar : ProfileNavigation()
    object ChangePassword : ProfileNavigation()
    object ChangeEmail : ProfileNavigation()
    class OpenWebLink(val link: String) : ProfileNavigation()
    class ChangeAttribute(
        val isMultiline: Boolean,
        val attribute: String,
        val value: String?,
        val description: String?,
        val placeholder: String?,
        val buttonCaption: String?,
        val title: String?
    ) : ProfileNavigation()
    object ChangeCountry : ProfileNavigation()
    class ChangePhone(
        val title: String?,
        val description: String?,
        val placeholder: String?,
        val buttonCaption: String?,
        val phoneNumber: String?,
        val phoneNumberCountryCode: String?,
    ) : ProfileNavigation()
    object OpenPublicProfile : ProfileNavigation()
    object OpenLivechat : ProfileNavigation()
    object CopyPushToken : ProfileNavigation()
    object Logout : ProfileNavigation()
    object DeleteAccount : ProfileNavigation()
}
