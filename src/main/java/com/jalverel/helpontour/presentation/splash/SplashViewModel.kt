/*
 * Runs the splash screen's startup sequence. It fetches the app configuration from a URL, stores
 * it in the static AppConfiguration.shared, downloads the archive at its archiveUrl, and then
 * picks a navigation target from the sign-in status. Each use-case flow emits on the io dispatcher
 * and is collected on main, so LiveData values are assigned directly. Progress goes to state,
 * failures to error and the chosen destination to navigator. A failed step stops the chain without
 * any navigation.
 */
package com.jalverel.helpontour.presentation.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalverel.helpontour.Data.CompleteResponse
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.jalverel.helpontour.core.SingleLiveEvent
import com.jalverel.helpontour.core.dispatcher.DispatcherProvider
import com.jalverel.helpontour.domain.usecase.configuration.GetAppConfiguration
import com.jalverel.helpontour.domain.usecase.configuration.GetArtistConfiguration
import com.jalverel.helpontour.domain.usecase.sign.IsUserSignedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The four use cases and the dispatcher provider are supplied by Hilt.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    private val getAppConfiguration: GetAppConfiguration,
    private val getArtistConfiguration: GetArtistConfiguration,
    private val isUserSignedIn: IsUserSignedIn,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    /**
     * Holds the latest progress step: LoadingConfiguration when loading starts, then
     * ConfigurationArchiveDownloaded after a successful archive load.
     */
    private val _state = MutableLiveData<SplashState>()
    private val _error = SingleLiveEvent<SplashError>()
    private val _navigator = SingleLiveEvent<SplashNavigation>()

    val state: LiveData<SplashState> get() = _state
    val error: LiveData<SplashError> get() = _error
    val navigator: LiveData<SplashNavigation> get() = _navigator

    /**
     * Must be called on the main thread, because _state.value is assigned before any coroutine
     * starts.
     */
    fun loadConfiguration(url: String) {
        _state.value = SplashState.LoadingConfiguration
        viewModelScope.launch (dispatcherProvider.main) {
            // flowOn moves only the upstream work to io, while collect stays on main. Responses
            // that are neither Success nor Error are ignored.
            getAppConfiguration(url)
                .flowOn(dispatcherProvider.io)
                .collect { response ->
                    if (response is DomainResponse.Success) {
                        // The configuration is stored globally before the archive load is started
                        // from its archiveUrl.
                        AppConfiguration.shared = response.response
                        loadConfigArchive(response.response.archiveUrl)
                    } else if (response is DomainResponse.Error) {
                        // The error keeps the requested url and the description. The state stays
                        // at LoadingConfiguration and no navigation is emitted.
                        _error.value = SplashError.LoadConfigurationError(url, response.error.description)
                    }
                }
        }
    }

    /**
     * Starts its own coroutine, so the archive load runs independently of the configuration
     * collector that called it.
     */
    fun loadConfigArchive(archiveUrl: String) {
        viewModelScope.launch(dispatcherProvider.main) {
            getArtistConfiguration(archiveUrl)
                .flowOn(dispatcherProvider.io)
                .collect { response ->
                    if (response == CompleteResponse.Success) {
                        // The state is reported before navigation, so observers see the downloaded
                        // step first.
                        _state.value = SplashState.ConfigurationArchiveDownloaded
                        handleAuthenticated()
                    } else if (response is CompleteResponse.Error) {
                        // On failure the archive URL is reported, and the state and navigator are
                        // left untouched.
                        _error.value = SplashError.LoadConfigurationArchiveError(archiveUrl, response.error.description)
                    }
                }
        }
    }

    /**
     * The sign-in check runs synchronously on the main dispatcher: true leads to Main, false leads
     * to Sign.
     */
    private fun handleAuthenticated() {
        when (isUserSignedIn()) {
            true -> _navigator.value = SplashNavigation.Main
            false -> _navigator.value = SplashNavigation.Sign
        }
    }
}
