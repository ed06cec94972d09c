/*
 * Models configuration decoded with kotlinx.serialization, mapping hyphenated keys such as
 * "title-image" onto properties and nesting per-item styling under item.
 */
package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only title and imageTitle have defaults, so the other three keys must be present or decoding
 * fails.
 */
@Serializable
class Tour (
    val title: String? = null,
    @SerialName("title-image")
    val imageTitle: String? = null,
    var item: TourItem,
    @SerialName("empty-screen")
    val emptyScreen: EmptyScreen,
    @SerialName("segmented-control")
    val segmentedControl: SegmentedControl
){
    /**
     * Colors stay as raw strings here, and none of the six fields has a default.
     */
    @Serializable
    class TourItem(
        @SerialName("background-color")
        val backgroundColor: String,
        @SerialName("disclosure-icon-tint")
        val disclosureIconTint: String,
        @SerialName("month-label")
        val monthLabel: LabelParams,
        @SerialName("date-label")
        val dateLabel: LabelParams,
        @SerialName("address-label")
        val addressLabel: LabelParams,
        @SerialName("venue-label")
        val venueLabel: LabelParams,
    )
}
