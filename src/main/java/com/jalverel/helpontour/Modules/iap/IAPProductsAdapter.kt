/*
 * Routes links tapped on a Turbolinks product page to callbacks. Each proposed visit is first
 * tried as a product choice, then as an in-app Turbolink, and anything else is passed on as an
 * external web link. The other adapter hooks are empty, so only this routing and the settable
 * callbacks have any effect.
 */
package com.jalverel.helpontour.Modules.iap

import com.jalverel.helpontour.Modules.turbolinks.HelpOnTourTurbolinksAdapter
import com.jalverel.helpontour.Modules.turbolinks.parsers.GlobalTurbolinksParser
import com.jalverel.helpontour.Modules.turbolinks.parsers.IAPProductsTurbolinksParser

class IAPProductsAdapter : HelpOnTourTurbolinksAdapter {

    var onChooseProduct: ((Int) -> Unit)? = null
    var onOpenWebLink: ((String) -> Unit)? = null
    var onOpenTurbolink: ((String) -> Unit)? = null

    override fun onPageFinished() {
    }

    override fun visitProposedToLocationWithAction(location: String?, action: String?) {
        // A null location returns before any callback is invoked.
        location ?: return

        // The product parser runs first, so a location both parsers accept becomes a product
        // choice; the global parser is consulted only when the first returns null.
        val destination = IAPProductsTurbolinksParser(location).parse() ?: GlobalTurbolinksParser(location).parse()

        when(destination) {
            is IAPProductsTurbolinksParser.ChooseProductDestination -> onChooseProduct?.invoke(destination.id)

            is GlobalTurbolinksParser.TurbolinkDestination -> onOpenTurbolink?.invoke(destination.link)

            else -> onOpenWebLink?.invoke(location)
        }
    }

    override fun pageInvalidated() {
    }

    override fun requestFailedWithStatusCode(statusCode: Int) {
    }

    override fun visitCompleted() {
    }

    override fun onReceivedError(errorCode: Int) {
    }

    override var forceReload: (() -> Unit)? = null
}
