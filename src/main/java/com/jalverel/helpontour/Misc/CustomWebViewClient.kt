/*
 * Lets callers hook page start, page finish and link navigation through optional lambdas instead
 * of subclassing. A lambda left null falls back to the default WebView behaviour.
 */
package com.jalverel.helpontour.Misc

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebViewClient : WebViewClient() {
    var onPageStarted: (() -> Unit)? = null
    var onPageFinished: (() -> Unit)? = null
    var shouldOverrideUrlLoading: ((Uri) -> Boolean)? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The hook runs before the base implementation.
        onPageStarted?.invoke()
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        onPageFinished?.invoke()
        super.onPageFinished(view, url)
    }

    /**
     * Returning true stops the WebView from loading the URL. Only API 24+ requests that are not
     * redirects and carry a URL reach the callback, because `isRedirect` exists only from that
     * level. Redirects, null requests, older devices and an unset callback all defer to super.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                request?.url?.let {
                    if (!request.isRedirect) {
                        shouldOverrideUrlLoading?.invoke(it) ?: super.shouldOverrideUrlLoading(view, request)
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                } ?: super.shouldOverrideUrlLoading(view, request)
            } else {
                super.shouldOverrideUrlLoading(view, request)
            }
}
