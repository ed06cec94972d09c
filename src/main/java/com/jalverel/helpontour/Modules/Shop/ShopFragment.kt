package com.jalverel.helpontour.Modules.Shop

import android.os.Bundle
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.WebViewFragment

/**
 * The shop web tab: the configured shop page under the configured header.
 */
class ShopFragment : WebViewFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, so link and header are in place before the view is created.
        setLink(AppConfig.shared.shopUrl)
        navbarTitle = ArtistConfig.shared.shop.title
        useTwoLinesHeader = ArtistConfig.shared.shop.useTwoLinesHeader
    }
}
