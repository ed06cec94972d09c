/*
 * Tour section that pairs a title with the URL where its events are fetched.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

/**
 * Unlike eventsUrl, title has no SerializedName, so its JSON key follows Gson's field naming.
 */
data class TourSection (
    @SerializedName("events_url") var eventsUrl: String,
    var title: String
)
