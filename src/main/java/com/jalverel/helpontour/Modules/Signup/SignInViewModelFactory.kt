/*
 * Supplies SignInViewModel with the given repository and credential store, keeping its default
 * request objects; modelClass is ignored, so the cast holds only when SignInViewModel is
 * requested.
 */
package com.jalverel.helpontour.Modules.Signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository

class SignInViewModelFactory(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SignInViewModel(userRepository, credentialsStore) as T
    }
}
