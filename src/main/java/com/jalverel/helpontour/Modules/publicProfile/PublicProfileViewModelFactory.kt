/*
 * Builds a PublicProfileViewModel for profileUrl and casts it, unchecked, to the requested
 * ViewModel class.
 */
package com.jalverel.helpontour.Modules.publicProfile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PublicProfileViewModelFactory(private val profileUrl: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PublicProfileViewModel(profileUrl) as T
    }
}
