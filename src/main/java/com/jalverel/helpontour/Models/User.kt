package com.jalverel.helpontour.Models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the server sends it; stored as JSON by UserRepository.
 */
class User(
    @SerializedName("id") val id: Int,
    @SerializedName("username") val username: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("first_name") val name: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    @SerializedName("postal_code") val postalCode: String? = null,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("phone_number_country_code") val phoneNumberCountryCode: String? = null,
    @SerializedName("avatar_url") val avatarUrl: String? = null,
    @SerializedName("profile_html_url") val profileHtmlUrl: String? = null,
    @SerializedName("public_profile_url") val publicProfileUrl: String? = null,
    @SerializedName("subscriber") val subscriber: Boolean? = null,
    @SerializedName("email_verified") val isEmailVerified: Boolean? = null,
    @SerializedName("can_use_test_mode") val canUseTestMode: Boolean? = null,
    /** Sent with a new account: its tokens. */
    @SerializedName("authentication") val authentication: Tokens? = null
) {
    /**
     * The value of a field by its server key, as text; null when the user has none.
     */
    fun getStringPropertyValue(attribute: String): String? =
        Gson().toJsonTree(this).asJsonObject.get(attribute)?.takeUnless { it.isJsonNull }?.asString
}
