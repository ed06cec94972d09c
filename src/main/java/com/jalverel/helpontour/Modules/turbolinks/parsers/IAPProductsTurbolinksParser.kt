/*
 * Parses a subscription-offer choose link into the numeric product it names, or returns null when
 * the link does not fit.
 */
package com.jalverel.helpontour.Modules.turbolinks.parsers

import com.jalverel.helpontour.Misc.linkMatcher.LinkMatcher

class IAPProductsTurbolinksParser(private val link: String) {

    fun parse(): Destination? {
        val result = LinkMatcher(link).match("fans/subscription_offer/choose")

        // A missing match, a missing product_id or a non-integer value gives null; for example,
        // product_id=42 gives id 42 and product_id=abc gives null.
        return result?.queryParams
                ?.get("product_id")
                ?.toIntOrNull()
                ?.let { ChooseProductDestination(it) }
    }

    class ChooseProductDestination(val id: Int): Destination
}
