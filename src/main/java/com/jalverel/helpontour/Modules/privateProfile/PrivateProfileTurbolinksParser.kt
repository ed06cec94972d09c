/*
 * Maps a profile-area link to a typed Destination, or to null when no pattern applies. parse wraps
 * the link in a LinkMatcher and tries path patterns in a fixed order. An edit-profile match goes
 * to parseEditProfileAttribute, which reads the path id and query parameters to pick a specific
 * change screen. The nested Destination classes only carry values pulled from the link for
 * whatever consumes them.
 */
package com.jalverel.helpontour.Modules.privateProfile

import com.jalverel.helpontour.Misc.linkMatcher.LinkMatcher
import com.jalverel.helpontour.Misc.linkMatcher.LinkMatcherResult
import com.jalverel.helpontour.Modules.turbolinks.parsers.Destination

class PrivateProfileTurbolinksParser(private val link: String) {

    fun parse(): Destination? {
        // Patterns are tried top to bottom, and each return inside run exits parse itself because
        // run is inline; the trailing null is the result when nothing matched.
        return LinkMatcher(link).run {
            // Checked first; once this pattern matches, parse returns whatever
            // parseEditProfileAttribute gives, null included, without trying the later patterns.
            match("fans/users/:id/edit")?.let{
                return parseEditProfileAttribute(it)
            }
            // Logout, FCM token copy and account deletion match on the path alone and carry no
            // data.
            if (match("fans/logout") != null)
                return LogoutDestination()
            if (match("fans/copy_fcm_token") != null)
                return CopyFCMTokenDestination()
            if (match ( "fans/delete_account") != null)
                return DeleteAccountDestination()
            // Profile and shop links give a destination only when the match result's isTurbolink()
            // is true; the labelled this picks the parser's link inside run's LinkMatcher receiver
            // scope.
            match("fans/users/:id/profile")?.let{ if (it.isTurbolink()) return PrivateProfileDestination(this@PrivateProfileTurbolinksParser.link) }
            match("fans/links/shop")?.let{ if (it.isTurbolink()) return ShopDestination(this@PrivateProfileTurbolinksParser.link) }
            null
        }
    }

    /**
     * Needs both the id path value and the attribute query parameter, and returns null without
     * either. Known attribute names are checked before the type parameter, so an email attribute
     * gives ChangeEmailDestination whatever type says.
     */
    private fun parseEditProfileAttribute(linkMatcherResult: LinkMatcherResult): Destination? {
        val id = linkMatcherResult.pathValues["id"] ?: return null
        val attribute = linkMatcherResult.queryParams["attrubute"] ?: return null

        return if (attribute == "email") {
            ChangeEmailDestination(id.toInt())
        } else if (attribute == "username") {
            ChangeUsernameDestination(id.toInt())
        } else if (attribute == "password") {
            ChangePasswordDestination(id.toInt())
        } else if (attribute == "postal_code") {
            ChangePostalCodeDestination(id.toInt())
        } else if (attribute == "country") {
            ChangeCountryDestination(id.toInt())
        } else if (attribute == "avatar") {
            ChangeAvatarDestination(id.toInt())
        } else if (attribute == "phone_number") {
            ChangePhoneDestination(
                attribute,
                linkMatcherResult.queryParams["description"] ?: "",
                linkMatcherResult.queryParams["placeholder"] ?: "",
                linkMatcherResult.queryParams["save_button_caption"] ?: "",
                linkMatcherResult.queryParams["title"] ?: "",
                linkMatcherResult.queryParams["value"],
                linkMatcherResult.queryParams["phone_number_country_code"]
            )
        } else if (linkMatcherResult.queryParams["type"] in listOf("multiline", "singleline")) {
            ChangeAttributeDestination(linkMatcherResult.queryParams["type"] == "multiline", attribute,
                linkMatcherResult.queryParams["description"],
                linkMatcherResult.queryParams["placeholder"],
                linkMatcherResult.queryParams["save_button_caption"],
                linkMatcherResult.queryParams["title"],
                linkMatcherResult.queryParams["value"]
            )
        } else if (linkMatcherResult.queryParams["type"] == "picker") {
            // Picker options are read as a list from arrayQueryParams rather than from the
            // single-value map.
            ChangePickerAttributeDestination(attribute,
                linkMatcherResult.arrayQueryParams["picker_options"],
                linkMatcherResult.queryParams["selected_picker_option"],
                linkMatcherResult.queryParams["title"]
            )
        } else {
            // An unnamed attribute with no recognised type ends here, and parse passes this null
            // on as its result.
            null
        }
    }

    /**
     * These edit destinations carry only the user id parsed from the path.
     */
    class ChangeEmailDestination(val id: Int): Destination
    class ChangeUsernameDestination(val id: Int): Destination
    class ChangePasswordDestination(val id: Int): Destination
    class ChangePostalCodeDestination(val id: Int): Destination
    class ChangeCountryDestination(val id: Int): Destination
    class ChangeAvatarDestination(val id: Int): Destination
    class DeleteAccountDestination : Destination
    /**
     * These keep the whole original link instead of extracted values.
     */
    class PrivateProfileDestination(val link: String): Destination
    class ShopDestination(val link: String): Destination

    /**
     * Every text field is nullable because the parser passes query parameters through unchanged.
     */
    class ChangeAttributeDestination(
        val multiline: Boolean,
        val attribute: String,
        val description: String?,
        val placeholder: String?,
        val buttonCaption: String?,
        val title: String?,
        val value: String?
    ): Destination

    /**
     * The text fields are non-null because the parser substitutes empty strings; phoneNumber comes
     * from the value parameter.
     */
    class ChangePhoneDestination(
        val attribute: String,
        val description: String,
        val placeholder: String,
        val buttonCaption: String,
        val title: String,
        val phoneNumber: String?,
        val countryCode: String?
    ): Destination

    class ChangePickerAttributeDestination(
        val attribute: String,
        val pickerOptions: List<String>?,
        val selectedPickerOption: String?,
        val title: String?
    ): Destination

    class LogoutDestination: Destination
    class CopyFCMTokenDestination: Destination
}
