/*
 * Default adapter that ignores page lifecycle callbacks and routes each proposed visit by parsing
 * its location. Callers supply the callbacks that open either kind of link.
 */
package com.jalverel.helpontour.Modules.turbolinks

import com.jalverel.helpontour.Modules.turbolinks.parsers.GlobalTurbolinksParser

open class TurbolinksGlobalAdapter: HelpOnTourTurbolinksAdapter {
    override var forceReload: (() -> Unit)? = null
    var onOpenTurbolink: ((link: String) -> Unit)? = null
    var onOpenWebLink: ((link: String) -> Unit)? = null

    override fun onPageFinished() {}
    override fun pageInvalidated() {}
    override fun onReceivedError(errorCode: Int) {}
    override fun visitCompleted() {}
    override fun requestFailedWithStatusCode(statusCode: Int) {}

    override fun visitProposedToLocationWithAction(location: String?, action: String?) {
        if (location == null) return
        // A location the parser returns null for opens as a web link. A TurbolinkDestination opens
        // its own link, which may differ from location. Any other target is dropped.
        val navigationTarget = GlobalTurbolinksParser(location).parse()
        when (navigationTarget) {
            null -> onOpenWebLink?.invoke(location)
            is GlobalTurbolinksParser.TurbolinkDestination -> onOpenTurbolink?.invoke(navigationTarget.link)
            else -> return
        }
    }
}
