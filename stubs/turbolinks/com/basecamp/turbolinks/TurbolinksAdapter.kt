// Stand-in for Turbolinks Android's TurbolinksAdapter (not served): the callbacks a TurbolinksSession reports a visit through.
package com.basecamp.turbolinks

interface TurbolinksAdapter {
    fun onPageFinished()
    fun onReceivedError(errorCode: Int)
    /**
     * The stub session never calls this.
     */
    fun pageInvalidated()
    fun requestFailedWithStatusCode(statusCode: Int)
    fun visitCompleted()
    fun visitProposedToLocationWithAction(location: String?, action: String?)
}
