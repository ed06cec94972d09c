package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Header of the join and shop web tabs; their pages come from the app configuration.
 */
@Serializable
class JoinAndShopWeb(
    val title: String? = null,
    @SerialName("use-two-lines-header") val useTwoLinesHeader: Boolean = false
)

/**
 * The web tour tab: its page and header.
 */
@Serializable
class WebTour(
    val url: String,
    val title: String? = null,
    @SerialName("use-two-lines-header") val useTwoLinesHeader: Boolean = false
)

/**
 * The menu sheet that the central button opens.
 */
@Serializable
class Menu(
    val items: List<MenuItem>
)
