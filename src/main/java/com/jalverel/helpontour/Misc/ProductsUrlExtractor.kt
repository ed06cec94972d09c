/*
 * Maps optional artist settings to an optional products URL.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Models.ArtistSettings

interface ProductsUrlExtractor {
    fun getUrlForSettings(settings: ArtistSettings?): String?
}
