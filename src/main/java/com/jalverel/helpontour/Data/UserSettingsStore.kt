/*
 * Reads and writes the preferences repository's deniedPermissionRationaleRequest flag directly,
 * adding no caching or checks.
 */
package com.jalverel.helpontour.Data

class UserSettingsStore(private val preferencesRepository: PreferencesRepositoryInterface) {

    var deniedPermissionRationaleRequest: Boolean
        get() = preferencesRepository.deniedPermissionRationaleRequest
        set(value) {
            preferencesRepository.deniedPermissionRationaleRequest = value
        }
}
