// Stand-in for Turbolinks Android's TurbolinksSession (not served): one WebView that loads each visit in full and reports it to the adapter.
package com.basecamp.turbolinks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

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
    /** The page request of the visit in flight. */
    private var load: Call? = null
    private val main = Handler(Looper.getMainLooper())

    fun activity(activity: Activity?) = apply { this.activity = activity }
    fun adapter(adapter: TurbolinksAdapter) = apply { this.adapter = adapter }
    fun view(view: TurbolinksView) = apply { view.show(webView) }

    /** Fetches the page and loads its HTML in the WebView at its URL; a failed status is reported, and its page shown. */
    fun visit(location: String) {
        // Turbolinks runs visits through turbolinks.js in the page, but here each visit is a fresh
        // OkHttp fetch that sends no WebView cookies.
        resetToColdBoot()
        load = http.newCall(Request.Builder().url(location).build()).also { call ->
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = onMain(call) { adapter?.onReceivedError(WebViewClient.ERROR_CONNECT) }
                override fun onResponse(call: Call, response: Response) {
                    val html = response.use { it.body?.string().orEmpty() }
                    val url = response.request.url.toString()
                    onMain(call) {
                        visitFailed = !response.isSuccessful
                        if (visitFailed) adapter?.requestFailedWithStatusCode(response.code)
                        webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", url)
                    }
                }
            })
        }
    }

    /** Runs [block] on the main thread while [call] is still the visit in flight. */
    private fun onMain(call: Call, block: () -> Unit) {
        main.post { if (load === call) block() }
    }

    /** Every visit here is a full page load already, so a cold boot only drops the load in flight. */
    fun resetToColdBoot() {
        load?.cancel()
        load = null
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
    }

    companion object {
        private var default: TurbolinksSession? = null
        private val http = OkHttpClient()

        /** One session per application, its WebView built on the application context. */
        @JvmStatic
        fun getDefault(context: Context?): TurbolinksSession {
            val appContext = requireNotNull(context) { "TurbolinksSession needs a context" }.applicationContext
            return default?.takeIf { it.appContext === appContext } ?: TurbolinksSession(appContext).also { default = it }
        }
    }
}
