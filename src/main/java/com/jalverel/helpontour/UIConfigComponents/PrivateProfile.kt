/*
 * Serializable profile config with two lists of profile items, one under "native-profile-items"
 * and one under "anonymous-native-profile-items", plus a private type string that callers can test
 * only through the two checks below.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PrivateProfile(
    private val type: String,
    @SerialName("native-profile-items") val nativeProfileItems: List<ProfileItem>,
    @SerialName("anonymous-native-profile-items") val anonymousNativeProfileItems: List<ProfileItem>
) {

    fun isNative(): Boolean {
        // Exact, case-sensitive match, so any other type string makes both checks return false.
        return type == "native"
    }

    fun isTurbolinks(): Boolean {
        return type == "turbolinks"
    }
}
