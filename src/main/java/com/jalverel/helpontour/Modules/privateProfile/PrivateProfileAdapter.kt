/*
 * Turns link visits proposed by the web private profile into calls on callbacks the screen sets.
 * Each location is parsed by PrivateProfileTurbolinksParser, and the fields of the matching
 * destination are passed to exactly one callback. Anything the parser does not match falls back to
 * TurbolinksGlobalAdapter, which handles it like any global link. A failed request with status 401
 * is reported through onNotAutrorizedError.
 */
package com.jalverel.helpontour.Modules.privateProfile

import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter

/**
 * Routes links of the web private profile to the profile screens; links the profile parser does not
 * know are handled like global turbolinks (onOpenTurbolink / onOpenWebLink).
 */
class PrivateProfileAdapter(private val userRepository: UserRepository) : TurbolinksGlobalAdapter() {
    /**
     * Every callback starts as a no-op. A destination whose callback the screen has not set is
     * dropped; it is not handed to the global adapter.
     */
    var onChangeEmail: () -> Unit = {}
    var onChangeUsername: () -> Unit = {}
    var onChangePassword: () -> Unit = {}
    var onChangePostalCode: () -> Unit = {}
    var onChangeCountry: () -> Unit = {}
    var onChangeAvatar: () -> Unit = {}
    var onLogout: () -> Unit = {}
    var onCopyFCMToken: () -> Unit = {}
    var onDeleteAccount: () -> Unit = {}
    var onNotAutrorizedError: () -> Unit = {}
    /**
     * The arguments arrive in the order the destination's fields are passed below. All of them are
     * nullable, so the receiver decides what a missing title or number means.
     */
    var onChangePhone: (title: String?, description: String?, placeholder: String?, buttonCaption: String?,
                        phoneNumber: String?, phoneNumberCountryCode: String?) -> Unit = { _, _, _, _, _, _ -> }
    var onChangeAttribute: (isMultiline: Boolean, attribute: String, current: String?, description: String?,
                            placeholder: String?, buttonCaption: String?, title: String?) -> Unit = { _, _, _, _, _, _, _ -> }
    var onChangePickerAttribute: (attribute: String, pickerOptions: List<String>?, selectedPickerOption: String?,
                                  title: String?) -> Unit = { _, _, _, _ -> }
    /**
     * These receive the link carried by the parsed destination, so the screen can open another
     * profile page or the shop.
     */
    var onOpenPrivateProfile: (link: String) -> Unit = {}
    var onOpenShop: (link: String) -> Unit = {}

    /**
     * Replaces the base handling of failed requests: only 401 is acted on, and every other status
     * code is ignored here.
     */
    override fun requestFailedWithStatusCode(statusCode: Int) {
        if (statusCode == 401) onNotAutrorizedError()
    }

    override fun visitProposedToLocationWithAction(location: String?, action: String?) {
        // A null location is dropped without reaching either parser.
        location ?: return
        // Links the profile parser does not match go through the global parser.
        when (val destination = PrivateProfileTurbolinksParser(location).parse()) {
            is PrivateProfileTurbolinksParser.ChangeEmailDestination -> onChangeEmail()
            is PrivateProfileTurbolinksParser.ChangeUsernameDestination -> onChangeUsername()
            is PrivateProfileTurbolinksParser.ChangePasswordDestination -> onChangePassword()
            is PrivateProfileTurbolinksParser.ChangePostalCodeDestination -> onChangePostalCode()
            is PrivateProfileTurbolinksParser.ChangeCountryDestination -> onChangeCountry()
            is PrivateProfileTurbolinksParser.ChangeAvatarDestination -> onChangeAvatar()
            is PrivateProfileTurbolinksParser.ChangePhoneDestination -> onChangePhone(
                destination.title,
                destination.description,
                destination.placeholder,
                destination.buttonCaption,
                destination.phoneNumber,
                destination.countryCode
            )
            is PrivateProfileTurbolinksParser.ChangeAttributeDestination -> onChangeAttribute(
                destination.multiline,
                destination.attribute,
                destination.value,
                destination.description,
                destination.placeholder,
                destination.buttonCaption,
                destination.title
            )
            is PrivateProfileTurbolinksParser.ChangePickerAttributeDestination -> onChangePickerAttribute(
                destination.attribute,
                destination.pickerOptions,
                destination.selectedPickerOption,
                destination.title
            )
            is PrivateProfileTurbolinksParser.LogoutDestination -> onLogout()
            is PrivateProfileTurbolinksParser.CopyFCMTokenDestination -> onCopyFCMToken()
            is PrivateProfileTurbolinksParser.DeleteAccountDestination -> onDeleteAccount()
            is PrivateProfileTurbolinksParser.PrivateProfileDestination -> onOpenPrivateProfile(destination.link)
            is PrivateProfileTurbolinksParser.ShopDestination -> onOpenShop(destination.link)
            else -> super.visitProposedToLocationWithAction(location, action)
        }
    }
}
