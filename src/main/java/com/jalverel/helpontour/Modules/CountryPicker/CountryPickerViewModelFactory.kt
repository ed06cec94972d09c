/*
 * Returns a CountryPickerViewModel built with the given RegionInfoProvider for any requested
 * class, so the unchecked cast holds only when CountryPickerViewModel is requested.
 */
package com.jalverel.helpontour.Modules.CountryPicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Misc.RegionInfoProvider

class CountryPickerViewModelFactory(val regionInfoProvider: RegionInfoProvider): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CountryPickerViewModel(regionInfoProvider) as T
    }

}
