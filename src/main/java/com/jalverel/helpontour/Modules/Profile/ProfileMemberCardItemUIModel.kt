/*
 * Profile row model with no data of its own, identified only by its MEMBER_CARD type.
 */
package com.jalverel.helpontour.Modules.Profile

class ProfileMemberCardItemUIModel(
) : ProfileItemUIModel {
    override val type = ProfileItemUIModel.Type.MEMBER_CARD
}
