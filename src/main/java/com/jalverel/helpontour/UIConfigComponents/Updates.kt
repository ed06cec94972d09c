/*
 * Holds a configuration decoded with kotlinx.serialization, where SerialName maps hyphenated keys
 * onto properties and the two nested button types decode as optional sub-objects.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The visibility flag has no default, so decoding fails when its key is absent.
 */
@Serializable
class Updates(
    val title: String? = null,
    @SerialName("title-image")
    val imageTitle: String? = null,
    @SerialName("view-comments-button-visible")
    val viewCommentsButtonVisible: Boolean,
    @SerialName("profile-button")
    val profileButton: ProfileButton? = null,
    @SerialName("menu-button")
    val menuButton: MenuButton? = null
) {
    @Serializable
    class ProfileButton(
        val label: String?,
        val icon: String
    )

    /**
     * Neither field has a default, so both keys must be present.
     */
    @Serializable
    class MenuButton(
        val icon: String,
        @SerialName("icon-color")
        val iconColor: StateListColor
    )
}
