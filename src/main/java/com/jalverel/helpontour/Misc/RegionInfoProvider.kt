package com.jalverel.helpontour.Misc

import java.util.Locale

/**
 * The countries of the platform's locale data, by name, and the one the device is set to.
 */
class RegionInfoProvider {
    companion object {
        val instance: RegionInfoProvider by lazy { RegionInfoProvider() }
    }

    /**
     * Built and sorted by name once, on first use of instance.
     */
    val countries: List<CountryInfo> = Locale.getISOCountries().map { CountryInfo(it) }.sortedBy { it.name }

    /**
     * Compared with the default locale on every call; null when it names no country in the list.
     */
    fun currentCountry(): CountryInfo? = countries.find { it.code == Locale.getDefault().country }
}
