/*
 * Hosts a WebView that fills the layout, with a centred progress bar over it, and reports
 * page-load and back-navigation state through callback properties. Nothing loads at construction:
 * reload() loads the stored url. The client from createWebClient hides the progress bar when a
 * page finishes and recomputes backButtonVisibile on every page start and finish.
 */
package com.jalverel.helpontour.Modules.Browser

import android.content.Context
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.CustomWebViewClient
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

class WebBrowserView(private val url: String, context: Context) : _RelativeLayout(context) {
    /**
     * Copies webView.canGoBack() as it was at the last page start or finish; only
     * updateBackButtonVisibility writes it.
     */
    var backButtonVisibile = false
        private set
    /**
     * Invoked after every recomputation of backButtonVisibile, even when the value did not change.
     */
    var onBackButtonVisibilityChanged: () -> Unit = {}
    /**
     * Receives the WebView's page title, which may be null.
     */
    var onPageFinished: (String?) -> Unit = {}
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    init {
        backgroundColorResource = R.color.white

        webView = webView {
            webViewClient = createWebClient()

            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.domStorageEnabled = true

            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
        }

        // Added after the WebView, so it draws on top of it. The first finished page hides it, and
        // this class never shows it again.
        progressBar = progressBar {
            setIndeterminateIndicatorTint(R.color.colorPrimary_0_6.toColor())
            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                addRule(CENTER_IN_PARENT)
            }
        }

        // Takes the WebView created above, so this call must stay after that block.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
    }

    fun reload() {
        webView?.loadUrl(url)
    }

    fun goBack() {
        webView?.goBack()
    }

    private fun createWebClient(): CustomWebViewClient {
        return CustomWebViewClient().apply {
            // Inside apply this assigns the client's own callback; the outer onPageFinished is
            // reached through this@WebBrowserView.
            onPageFinished = {
                progressBar?.visibility = View.GONE
                updateBackButtonVisibility()
                this@WebBrowserView.onPageFinished(webView?.title)
            }

            onPageStarted = {
                updateBackButtonVisibility()
            }
        }
    }

    private fun updateBackButtonVisibility() {
        backButtonVisibile = webView?.canGoBack() ?: false
        onBackButtonVisibilityChanged()
    }
}
