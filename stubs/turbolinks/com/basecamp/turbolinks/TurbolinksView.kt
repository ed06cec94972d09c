// Stand-in for Turbolinks Android's TurbolinksView (not served): the frame that shows the session's WebView.
package com.basecamp.turbolinks

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

class TurbolinksView(context: Context) : FrameLayout(context) {
    /** Moves the WebView here from wherever it was shown before, filling this frame. */
    internal fun show(webView: WebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        // Turbolinks also shows a progress view here, but this stub does not.
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
