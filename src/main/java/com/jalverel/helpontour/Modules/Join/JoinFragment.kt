/*
 * Configures the inherited WebViewFragment on creation with the join link from AppConfig and with
 * the navbar title and two-line header flag from ArtistConfig's join settings.
 */
package com.jalverel.helpontour.Modules.Join

import android.os.Bundle
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.WebViewFragment

class JoinFragment: WebViewFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLink(AppConfig.shared.joinUrl)
        navbarTitle = ArtistConfig.shared.join.title
        useTwoLinesHeader = ArtistConfig.shared.join.useTwoLinesHeader
    }
}
