/*
 * Event screen navigation targets: signup, a URL, or a presale code link string.
 */
package com.jalverel.helpontour.Modules.event

import java.net.URL

sealed class EventNavigation {
    object Signup: EventNavigation()
    class Link(val url: URL): EventNavigation()
    class PresaleCodeLink(val link: String): EventNavigation()
}
