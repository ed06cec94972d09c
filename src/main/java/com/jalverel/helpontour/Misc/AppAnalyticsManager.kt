/*
 * Keeps Firebase Analytics user properties in step with the current user. It observes the user
 * repository and, when a user is set or updated, copies that user's country and postal codes into
 * two fixed property keys.
 */
package com.jalverel.helpontour.Misc

import android.util.Log
import com.jalverel.helpontour.Data.UserRepository
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Observable
import java.util.Observer

class AppAnalyticsManager(private val userRepository: UserRepository, private val analytics: FirebaseAnalytics): Observer {

    /**
     * Registering in init means that creating an instance subscribes it to the repository at once.
     */
    init {
        userRepository.addObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only the set and update notifications trigger a refresh; any other argument is ignored.
        when (arg) {
            is UserRepository.DidSetNotification ->
                updateUserProperties()
            is UserRepository.DidUpdateNotification ->
                updateUserProperties()
        }
    }

    private fun updateUserProperties() {
        val countryCode = userRepository.user?.countryCode
        val postalCode = userRepository.user?.postalCode

        // A missing user or field passes null as the property value.
        analytics.setUserProperty(countryCodeKey, countryCode)
        analytics.setUserProperty(postalCodeKey, postalCode)
        Log.i(this.javaClass.name, "Updating user properties: countryCode = ${countryCode ?: "null"}; postal code = ${postalCode
                ?: "null"}")

    }

    companion object {
        private const val countryCodeKey = "country_code"
        private const val postalCodeKey = "postal_code"
    }
}
