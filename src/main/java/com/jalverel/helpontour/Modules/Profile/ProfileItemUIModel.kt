/*
 * Shared contract for profile row models; each reports one Type constant naming its row kind.
 */
package com.jalverel.helpontour.Modules.Profile

interface ProfileItemUIModel {
    enum class Type {
        MEMBER_CARD,
        AVATAR,
        ATTRIBUTE,
        SEPARATOR,
        BUTTON,
    }

    val type: Type
}
