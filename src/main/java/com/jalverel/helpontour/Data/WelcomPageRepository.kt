/*
 * Reads and writes the welcomePagePassed flag directly through the preferences repository, adding
 * no caching or checks.
 */
package com.jalverel.helpontour.Data

class WelcomPageRepository(private val preferencesRepository: PreferencesRepositoryInterface) {

    var welcomePagePassed: Boolean
        get() = preferencesRepository.welcomePagePassed
        set(value) {
            preferencesRepository.welcomePagePassed = value
        }
}
