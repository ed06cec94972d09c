/*
 * Load failures, each carrying the failed URL for retry and a message to show.
 */
package com.jalverel.helpontour.presentation.splash

sealed class SplashError {
    class LoadConfigurationError(val configurationUrl: String, val message: String) : SplashError()
    class LoadConfigurationArchiveError(val archiveUrl: String, val message: String) : SplashError()
}
