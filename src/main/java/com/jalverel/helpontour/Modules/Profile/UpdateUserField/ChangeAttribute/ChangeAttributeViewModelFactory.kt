/*
 * Factory that lets ViewModelProviders build a ChangeAttributeViewModel with constructor
 * arguments, which the no-argument NewInstanceFactory cannot supply.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig

class ChangeAttributeViewModelFactory(
    private val attributeName: String,
    private val screenConfig: UpdateUserFieldScreenConfig,
    private val userRepository: UserRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The unchecked cast assumes the requested class is ChangeAttributeViewModel, which is the
        // only class the fragment asks for.
        return ChangeAttributeViewModel(attributeName, screenConfig, userRepository) as T
    }
}
