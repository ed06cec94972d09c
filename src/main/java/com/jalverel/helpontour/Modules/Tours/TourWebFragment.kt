/*
 * Shows the configured tour web page in an embedded web view, taking the link, title and header
 * style from the shared artist config.
 */
package com.jalverel.helpontour.Modules.Tours

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.WebViewFragment

class TourWebFragment : WebViewFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Links are opened in an external viewer instead of the embedded web view
        client.shouldOverrideUrlLoading = { uri ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())))
            true
        }

        // If the config has no web tour, the link, title and header flag are all null.
        setLink(ArtistConfig.shared.webTour?.url)
        navbarTitle = ArtistConfig.shared.webTour?.title
        useTwoLinesHeader = ArtistConfig.shared.webTour?.useTwoLinesHeader
    }
}
