/*
 * Gson model for a profile menu entry's parameters: icon and title strings, plus member variants
 * that include an icon colour, all nullable.
 */
package com.jalverel.helpontour.Models.app_confguration

import com.google.gson.annotations.SerializedName

class ProfileItemParams(
    @SerializedName("id") val id: Int
) {
    @SerializedName("icon") var icon: String? = null
    @SerializedName("member_icon") var memberIcon: String? = null
    @SerializedName("member_icon_color") var memberIconColor: String? = null
    @SerializedName("member_title") var memberTitle: String? = null
    @SerializedName("title") var title: String? = null
}
