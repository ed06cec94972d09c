/*
 * Contract for persisted app settings; each one is a nullable string except the two booleans.
 */
package com.jalverel.helpontour.Data

interface PreferencesRepositoryInterface {
    /**
     * Still readable through the CredentialsStore getters, and cleared by its
     * clearEmailAndPassword.
     */
    @Deprecated("use tokens instead")
    var email: String?
    @Deprecated("use tokens instead")
    var password: String?
    var token: String?
    var refreshToken: String?
    var user: String?
    var deniedPermissionRationaleRequest: Boolean
    var cartOrder: String?
    var welcomePagePassed: Boolean
    var appConfiguration: String?
    var currentArtistConfigUrl: String?
}
