/*
 * Builds an event's subtitle as the date, a bullet, then the address. A null part becomes empty,
 * so with both null the result is " • ".
 */
@file:JvmName("EventViewModelKt")

package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.Models.Event

import java.text.SimpleDateFormat
import java.util.Locale

internal fun Event.subtitle(): String =
    "${displayableDateString()} • ${address ?: ""}"

/**
 * Formats the month abbreviation, day and year in the default locale, so month names follow the
 * device language.
 */
private fun Event.displayableDateString(): String =
    eventDate?.let { date ->
        SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date)
    } ?: ""
