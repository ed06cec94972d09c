/*
 * Decodes community board UI settings from hyphenated JSON keys; both titles become null when
 * absent, but the navbar title key is required.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CommunityBoard (
    val title: String? = null,

    @SerialName("title-image")
    val imageTitle: String? = null,

    @SerialName("android-navbar-title")
    val navbarTitle: LabelParams
)
