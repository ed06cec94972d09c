/*
 * UI model for one caption-and-value profile row, always tagged ATTRIBUTE and drawn with its
 * ItemStyle.
 */
package com.jalverel.helpontour.Modules.Profile

import com.jalverel.helpontour.UIConfigComponents.ProfileItem

class ProfileAttributeItemUIModel(
    val caption: String,
    val value: String,
    val style: ProfileItem.ItemStyle,
) : ProfileItemUIModel {
    override val type = ProfileItemUIModel.Type.ATTRIBUTE
}
