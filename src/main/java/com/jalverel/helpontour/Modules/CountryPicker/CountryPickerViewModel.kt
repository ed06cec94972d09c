/*
 * Exposes the provider's countries as display titles and codes. Setting selectedCountryCode
 * recomputes checkedCountryIndex, which becomes -1 when no country has that code.
 */
package com.jalverel.helpontour.Modules.CountryPicker

import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.Misc.RegionInfoProvider

import kotlin.properties.Delegates

class CountryPickerViewModel(regionInfoProvider: RegionInfoProvider): ViewModel() {
    val countries = regionInfoProvider.countries
    fun getCountryCode(index: Int) = countries[index].code
    val countryTitles: List<String>
        get() {
            return countries.map { it.titleWithFlag() }
        }

    var checkedCountryIndex: Int? = null

    var selectedCountryCode: String? by Delegates.observable(null) { _, _, new ->
        checkedCountryIndex = countries.indexOfFirst { it.code == new }
    }
}
