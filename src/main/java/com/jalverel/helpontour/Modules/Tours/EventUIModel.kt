/*
 * Display strings for one tour event row, already formatted for the list.
 */
package com.jalverel.helpontour.Modules.Tours

class EventUIModel(
    val location: String,
    val venue: String,
    val month: String,
    val date: String
)
