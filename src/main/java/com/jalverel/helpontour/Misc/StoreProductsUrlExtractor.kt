/*
 * Supplies the store products data URL from artist settings, or null when settings are null.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Models.ArtistSettings

class StoreProductsUrlExtractor : ProductsUrlExtractor {
    override fun getUrlForSettings(settings: ArtistSettings?): String? = settings?.storeProductsDataUrl
}
