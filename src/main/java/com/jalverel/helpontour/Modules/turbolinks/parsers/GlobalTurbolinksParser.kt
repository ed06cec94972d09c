package com.jalverel.helpontour.Modules.turbolinks.parsers

import java.util.regex.Matcher
import java.util.regex.Pattern

open class GlobalTurbolinksParser(protected val link: String) {
    private val turbolinkDestinationMatcher: Matcher by lazy {
        // The pattern matches any link containing "/fans" anywhere, so find() succeeds for every
        // such link regardless of host.
        Pattern.compile("[\\w\\W]*/fans[\\w\\W]*").matcher(link)
    }

    open fun parse(): Destination? {
        // The matcher is lazy and stateful, so it is reset before each search.
        return if(turbolinkDestinationMatcher.reset().find()){
            TurbolinkDestination(link)
        } else {
            null
        }
    }

    class TurbolinkDestination(val link: String): Destination
}
