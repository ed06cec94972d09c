/*
 * Returns the settings' store subscriptions data URL, or null when the settings are null.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Models.ArtistSettings

class JoinProductsUrlExtractor : ProductsUrlExtractor {
    override fun getUrlForSettings(settings: ArtistSettings?): String? {
        return settings?.storeSubscriptionsDataUrl
    }
}
