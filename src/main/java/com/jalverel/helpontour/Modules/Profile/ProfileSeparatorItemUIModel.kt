/*
 * Profile row model carrying no data, identified only by its SEPARATOR type.
 */
package com.jalverel.helpontour.Modules.Profile

class ProfileSeparatorItemUIModel(
) : ProfileItemUIModel {
    override val type = ProfileItemUIModel.Type.SEPARATOR
}
