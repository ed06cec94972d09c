/*
 * Gson-mapped event record whose fields are filled from JSON and read-only to other code, with a
 * computed date parsed from the date-time string.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Event(
        @SerializedName("id") val id: Int
) {
    @SerializedName("event_datetime")
    var eventDateTimeString: String? = null
        /**
         * Private setters stop outside code from changing fields, while Gson writes them by
         * reflection.
         */
        private set

    @SerializedName("venue")
    var venue: String? = null
        private set

    @SerializedName("url")
    var url: URL? = null
        private set

    @SerializedName("information")
    var information: String? = null
        private set
    @SerializedName("address")
    var address: String? = null
        private set
    @SerializedName("links")
    var links: Array<EventLink>? = null
        private set

    @SerializedName("products_with_codes_url")
    var productsWithCodesUrl: String? = null
        private set

    @SerializedName("user_presale_codes_url")
    var userPresaleCodesUrl: String? = null
        private set

    /**
     * Nested link entry, mapped the same way with a read-only name and URL.
     */
    data class EventLink(
        @SerializedName("id") val id: Int
    ) {
        @SerializedName("name")
        var name: String? = null
            private set

        @SerializedName("url")
        var url: URL? = null
            private set
    }

    val eventDate: Date?
        get() {
            if (this.eventDateTimeString == null) {
                return null
            }

            // Only the leading yyyy-MM-dd part is read, because SimpleDateFormat.parse ignores
            // trailing text, so any time suffix is dropped and the result is midnight in the
            // default time zone.
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            var date: Date? = null
            try {
                // A new formatter is built on each call; unparsable text is printed and null is
                // returned instead of an exception.
                date = dateFormatter.parse(this.eventDateTimeString!!)
            } catch (e: Exception) {
                println(e.localizedMessage)
            }

            return date
        }
}
