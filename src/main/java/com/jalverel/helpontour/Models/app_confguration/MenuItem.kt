/*
 * Gson model of one configurable menu entry. It carries an id, a type string, a visibility string
 * and one nullable parameter object per entry kind. Any of these stays null when its JSON key is
 * absent.
 */
package com.jalverel.helpontour.Models.app_confguration

import com.google.gson.annotations.SerializedName

class MenuItem(
    @SerializedName("id") val id: Int
) {
    /**
     * Plain string, so this class checks no set of allowed kinds.
     */
    @SerializedName("item_type") var itemType: String? = null
    @SerializedName("profile_item_params") var profileItemParams: ProfileItemParams? = null
    @SerializedName("membership_link_item_params") var membershipLinkItemParams: MembershipLinkItemParams? = null
    @SerializedName("link_item_params") var linkItemParams: LinkItemParams? = null
    @SerializedName("notifications_item_params") var notificationsItemParams: NotificationsItemParams? = null
    @SerializedName("scanner_item_params") var scannerItemParams: ScannerItemParams? = null
    @SerializedName("visibility") var visibility: String? = null
}
