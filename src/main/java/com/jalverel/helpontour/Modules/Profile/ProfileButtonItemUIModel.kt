/*
 * UI model for a captioned profile button row whose type is always BUTTON.
 */
package com.jalverel.helpontour.Modules.Profile

import com.jalverel.helpontour.UIConfigComponents.ProfileItem

class ProfileButtonItemUIModel(
    val caption: String,
    val style: ProfileItem.ButtonStyle,
) : ProfileItemUIModel {
    override val type = ProfileItemUIModel.Type.BUTTON
}
