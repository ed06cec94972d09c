/*
 * UI model for the avatar row; url may be null, and the type is always AVATAR.
 */
package com.jalverel.helpontour.Modules.Profile

import com.jalverel.helpontour.UIConfigComponents.ProfileItem

class ProfileAvatarItemUIModel(
    val url: String?,
    val style: ProfileItem.AvatarItemStyle,
) : ProfileItemUIModel {
    override val type = ProfileItemUIModel.Type.AVATAR
}
