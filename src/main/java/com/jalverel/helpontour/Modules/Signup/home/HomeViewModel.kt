/*
 * Holds the home screen's background choice and its navigation requests. The background is read
 * once from the shared artist configuration at construction. Each button handler posts one
 * HomeNavigation value to navigator.
 */
package com.jalverel.helpontour.Modules.Signup.home

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Data.memory.ConfigurationFiles
import com.jalverel.helpontour.core.SingleLiveEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(configurationFiles: ConfigurationFiles) : ViewModel() {
    private val configuration = ArtistConfig.shared.home

    /**
     * Image backgrounds pass the resource name on unchanged; video backgrounds resolve it under
     * the videos directory into a file URI; any other kind gives null.
     */
    val background: HomeBackground? = configuration.run {
        when {
            background.isImage() -> HomeBackground.Image(background.resource)
            background.isVideo() -> HomeBackground.Video(
                Uri.fromFile(
                    configurationFiles.getVideosDir().resolve(
                        background.resource
                    )
                )
            )
            else -> null
        }
    }


    /**
     * The getter reads _navigator at call time, so it does not matter that the field is declared
     * below.
     */
    val navigator: LiveData<HomeNavigation>
        get() = _navigator
    private val _navigator = SingleLiveEvent<HomeNavigation>()

    fun onSignupClick() {
        _navigator.value = HomeNavigation.Signup
    }

    fun onLoginClick() {
        _navigator.value = HomeNavigation.Login
    }

    fun onSkipForNowClick() {
        _navigator.value = HomeNavigation.Main
    }
}
