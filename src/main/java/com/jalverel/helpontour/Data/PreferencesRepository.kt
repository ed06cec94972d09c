/*
 * Maps every setting of the two preference interfaces onto one private SharedPreferences file,
 * with one string or boolean key per property. Nothing is cached: the settings getter fetches the
 * SharedPreferences from App.context on each access, and each setter writes through the extension
 * helpers, which commit asynchronously with apply. Unset strings read as null and unset booleans
 * read as false.
 */
package com.jalverel.helpontour.Data

import android.content.Context
import android.content.SharedPreferences

import com.jalverel.helpontour.App

class PreferencesRepository: PreferencesRepositoryInterface, NotificationsPreferencesRepositoryInterface {
    /**
     * This is a computed property, so App.context must be ready before any property here is read
     * or written.
     */
    private val settings: SharedPreferences get() =
        App.context.getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)

    override var email: String?
        get() = settings.getString(emailKey, null)
        set(value) {
            // Writing null passes null to putString, which SharedPreferences treats as removing
            // the key, so the getter then returns null again.
            settings.setValue(value, emailKey)
        }
    override var password: String?
        get() = settings.getString(passwordKey, null)
        set(value) {
            settings.setValue(value, passwordKey)
        }
    /**
     * Reads return the last applied string even before it reaches disk, because apply updates the
     * in-memory map at once.
     */
    override var token: String?
        get() = settings.getString(tokenKey, null)
        set(value) {
            settings.setValue(value, tokenKey)
        }
    override var refreshToken: String?
        get() = settings.getString(refreshTokenKey, null)
        set(value) {
            settings.setValue(value, refreshTokenKey)
        }
    override var user: String?
        get() = settings.getString(userKey, null)
        set(value) {
            settings.setValue(value, userKey)
        }
    override var deniedPermissionRationaleRequest: Boolean
        get() = settings.getBoolean(deniedPermissionRationaleRequestKey, false)
        set(value) {
            settings.setBooleanValue(value, deniedPermissionRationaleRequestKey)
        }
    override var cartOrder: String?
        get() = settings.getString(cartOrderKey, null)
        set(value) {
            settings.setValue(value, cartOrderKey)
        }
    override var welcomePagePassed: Boolean
        get() = settings.getBoolean(welcomePagePassedKey, false)
        set(value) {
            settings.setBooleanValue(value, welcomePagePassedKey)
        }
    /**
     * Notification state is stored as raw strings, and callers parse them.
     */
    override var notifications: String?
        get() = settings.getString(notificationsKey, null)
        set(value) {
            settings.setValue(value, notificationsKey)
        }
    override var readNotificationIds: String?
        get() = settings.getString(readNotificationIdsKey, null)
        set(value) {
            settings.setValue(value, readNotificationIdsKey)
        }
    override var notificationsDateSinceLookForUnreadNotifications: String?
        get() = settings.getString(notificationsDateSinceLookForUnreadNotificationsKey, null)
        set(value) {
            settings.setValue(value, notificationsDateSinceLookForUnreadNotificationsKey)
        }

    /**
     * appConfiguration and currentArtistConfigUrl belong to PreferencesRepositoryInterface, not to
     * the notifications interface.
     */
    override var appConfiguration: String?
        get() = settings.getString(appConfigurationKey, null)
        set(value) {
            settings.setValue(value, appConfigurationKey)
        }

    override var currentArtistConfigUrl: String?
        get() = settings.getString(currentArtistConfigUrlKey, null)
        set(value) {
            settings.setValue(value, currentArtistConfigUrlKey)
        }

    /**
     * These key strings name the entries in the stored file, so renaming one orphans any value
     * already saved under the old key.
     */
    companion object {
        /**
         * Name of the SharedPreferences file, which is opened in private mode.
         */
        const val preferencesKey: String = "Preferences"
        const val emailKey: String = "Email"
        const val passwordKey: String = "Password"
        const val tokenKey: String = "Token"
        const val refreshTokenKey: String = "RefreshToken"
        const val cartOrderKey: String = "CartOrder"
        const val userKey: String = "User"
        const val deniedPermissionRationaleRequestKey: String = "DeniedPermissionRationaleRequest"
        const val welcomePagePassedKey: String = "WelcomePagePassed"
        const val notificationsKey: String = "Notifications"
        const val readNotificationIdsKey: String = "ReadNotificationIds"
        const val notificationsDateSinceLookForUnreadNotificationsKey: String = "NotificationsDateSinceLookForUnreadNotifications"
        const val appConfigurationKey: String = "appConfiguration"
        const val currentArtistConfigUrlKey: String = "CurrentArtistConfigUrl"
    }
}
