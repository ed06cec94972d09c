/*
 * Holds one menu entry decoded with kotlinx.serialization, with the JSON keys "type",
 * "accessory-icon" and "visibility" mapped to properties. The type helpers compare the raw type
 * string with fixed values.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MenuItem(
    @SerialName("type")
    val itemType: String,
    val title: String,
    val style: MenuItemStyle,
    val url: String? = null,
    val icon: String? = null,
    @SerialName("accessory-icon")
    val accessoryIcon: String? = null,
    @SerialName("visibility")
    private val _visibility: String? = null,
) {
    fun isLink() = this.itemType == "link"
    fun isInAppLink() = this.itemType == "in-app-browser-link"
    fun isProfile() =  this.itemType == "profile"
    fun isNotifications() =  this.itemType == "notifications"

    fun isMembershipLink() =  this.itemType == "membership-link"

    fun isARScanner() =  this.itemType == "ar-scanner"


    /**
     * True only for the six types matched above; any other type string, including one that differs
     * only in case, gives false.
     */
    fun isSupported() =
        isLink() || isInAppLink() || isProfile() || isNotifications()|| isMembershipLink() || isARScanner()

    enum class Visibility(val raw: String) {
        EVERYONE("everyone"),
        SUBSCRIBERS("subscribers"),
        NON_SUBSCRIBERS("non-subscribers"),
    }

    /**
     * Recomputed on each read; a missing or unrecognised raw value, such as "all", yields
     * EVERYONE.
     */
    val visibility: Visibility
        get() = Visibility.values().firstOrNull { it.raw == _visibility } ?: Visibility.EVERYONE

}
