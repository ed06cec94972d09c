/*
 * Gson-mapped tour payload that groups the tour's events with its sections.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class Tour {
    /**
     * Both lists are nullable and start as null until Gson fills them.
     */
    @SerializedName("events")                   var events: List<Event>? = null
    @SerializedName("tour_sections")            var tourSections: List<TourSection>? = null
}
