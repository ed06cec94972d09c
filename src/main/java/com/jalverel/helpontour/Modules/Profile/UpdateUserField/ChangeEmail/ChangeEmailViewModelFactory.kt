/*
 * Builds a change-email view model from the given repository and credentials store whenever the
 * provider asks for one.
 */
package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeEmail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository

class ChangeEmailViewModelFactory(
        private val userRepository: UserRepository,
        private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores `modelClass`; the unchecked cast only holds when `ChangeEmailViewModel` is
     * requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
            ChangeEmailViewModel(userRepository, credentialsStore) as T
}
