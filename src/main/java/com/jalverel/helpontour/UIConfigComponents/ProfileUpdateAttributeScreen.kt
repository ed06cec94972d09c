/*
 * Serializable config that pairs the title and hint labels for a profile-attribute update screen.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

@Serializable
class ProfileUpdateAttributeScreen(
    val title: LabelParams,
    val hint: LabelParams
)
