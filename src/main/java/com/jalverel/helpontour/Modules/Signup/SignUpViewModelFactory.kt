/*
 * Supplies SignUpViewModel with the repository, region info provider and credential store passed
 * in here. modelClass is ignored, so the unchecked cast holds only when SignUpViewModel is the
 * class requested.
 */
package com.jalverel.helpontour.Modules.Signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.RegionInfoProvider

class SignUpViewModelFactory(
    private val userRepository: UserRepository,
    private val regionInfoProvider: RegionInfoProvider,
    private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SignUpViewModel(userRepository, regionInfoProvider, credentialsStore) as T
    }
}
