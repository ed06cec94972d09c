/*
 * Splash progress: images show while loading, and the UI config is reapplied once the archive
 * arrives.
 */
package com.jalverel.helpontour.presentation.splash

sealed class SplashState {
    object LoadingConfiguration : SplashState()
    object ConfigurationArchiveDownloaded : SplashState()
}
