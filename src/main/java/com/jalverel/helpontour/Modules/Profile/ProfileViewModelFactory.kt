/*
 * Makes ViewModelProvider build a ProfileViewModel on the given UserRepository, whatever class is
 * requested.
 */
package com.jalverel.helpontour.Modules.Profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.UserRepository

class ProfileViewModelFactory(
        private val userRepository: UserRepository
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>) =
            ProfileViewModel(userRepository) as T
}
