/*
 * Builds a ChangePhoneViewModel with the user repository and region info provider given here; it
 * returns that type for any requested class, so it serves only ChangePhoneViewModel.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.phone

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.RegionInfoProvider

class ChangePhoneViewModelFactory(
    private val userRepository: UserRepository,
    private val regionInfoProvider: RegionInfoProvider
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ChangePhoneViewModel(userRepository, regionInfoProvider) as T
    }
}
