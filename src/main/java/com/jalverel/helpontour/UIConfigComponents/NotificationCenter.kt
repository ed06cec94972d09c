/*
 * Holds notification-list styling decoded with kotlinx.serialization, mapping kebab-case keys onto
 * properties and nesting label, state-list color and empty-screen objects.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails unless every listed key is present in the
 * input.
 */
@Serializable
class NotificationCenter(
    @SerialName("item-bg-color")
    val itemBackgroundColor: StateListColor,
    @SerialName("bg-color")
    val backgroundColor: String,
    @SerialName("notification-badge-color")
    val badgeColor: String,
    @SerialName("title-label")
    val titleLabel: LabelParams,
    @SerialName("message-label")
    val messageLabel: LabelParams,
    @SerialName("date-label")
    val dateLabel: LabelParams,
    @SerialName("empty-screen")
    val emptyScreen: EmptyScreen
)
