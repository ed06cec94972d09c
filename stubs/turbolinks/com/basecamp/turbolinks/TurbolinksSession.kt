// Stand-in for Turbolinks Android's TurbolinksSession (not served): one WebView that loads each visit in full and reports it to the adapter.
package com.basecamp.turbolinks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
class TurbolinksSession private constructor(private val appContext: Context) {
    val webView: WebView = WebView(appContext).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = VisitClient()
    }
    var activity: Activity? = null
        private set
    private var adapter: TurbolinksAdapter? = null
    private var visitFailed = false

    fun activity(activity: Activity?) = apply { this.activity = activity }
    fun adapter(adapter: TurbolinksAdapter) = apply { this.adapter = adapter }
    fun view(view: TurbolinksView) = apply { view.show(webView) }

    fun visit(location: String) {
        visitFailed = false
        webView.loadUrl(location)
    }

    /** Every visit here is a full page load already, so a cold boot only drops the load in flight. */
    fun resetToColdBoot() {
        webView.stopLoading()
        visitFailed = false
    }

    /**
     * The page's own link taps become proposals to the adapter, which decides where they go;
     * server redirects load as usual. A visit completes when its page finishes without an error.
     */
    private inner class VisitClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (!request.isForMainFrame || request.isRedirect) return false
            adapter?.visitProposedToLocationWithAction(request.url.toString(), "advance")
            return true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            val adapter = adapter ?: return
            adapter.onPageFinished()
            if (!visitFailed) adapter.visitCompleted()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (!request.isForMainFrame) return
            visitFailed = true
            adapter?.onReceivedError(error.errorCode)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            if (!request.isForMainFrame) return
            visitFailed = true
            adapter?.requestFailedWithStatusCode(errorResponse.statusCode)
        }
    }

    companion object {
        private var default: TurbolinksSession? = null

        /** One session per application, its WebView built on the application context. */
        @JvmStatic
        fun getDefault(context: Context?): TurbolinksSession {
            val appContext = requireNotNull(context) { "TurbolinksSession needs a context" }.applicationContext
            return default?.takeIf { it.appContext === appContext } ?: TurbolinksSession(appContext).also { default = it }
        }
    }
}
