/*
 * Wraps an adapter and forwards each Turbolinks callback to it. It adds two local hooks that run
 * after the wrapped adapter's onPageFinished and visitCompleted. forceReload is not stored here:
 * reads and writes go straight to the wrapped adapter, so a reload set through the proxy is seen
 * by whoever holds the original adapter.
 */
package com.jalverel.helpontour.Modules.turbolinks

internal class ProxyAdapter(private val adapter: HelpOnTourTurbolinksAdapter): HelpOnTourTurbolinksAdapter {
    var onPageFinishedHandler: () -> Unit = {}
    var onVisitCompletedHandler: () -> Unit = {}
    override var forceReload: (() -> Unit)?
        get() = adapter.forceReload
        set(value) { adapter.forceReload = value }

    override fun onPageFinished() {
        adapter.onPageFinished()
        onPageFinishedHandler()
    }
    override fun pageInvalidated() = adapter.pageInvalidated()
    override fun onReceivedError(errorCode: Int) = adapter.onReceivedError(errorCode)
    override fun visitCompleted() {
        adapter.visitCompleted()
        onVisitCompletedHandler()
    }
    override fun requestFailedWithStatusCode(statusCode: Int)= adapter.requestFailedWithStatusCode(statusCode)
    override fun visitProposedToLocationWithAction(location: String?, action: String?)= adapter.visitProposedToLocationWithAction(location, action)
}
