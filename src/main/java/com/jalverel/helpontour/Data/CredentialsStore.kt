/*
 * Holds the sign-in tokens by reading and writing them through a preferences repository, and tells
 * java.util.Observable observers when the signed-in state flips. setTokens sends
 * DidSignInNotification only when the store goes from signed out to signed in, and reset sends
 * WillSignOutNotification before the tokens are cleared.
 */
package com.jalverel.helpontour.Data

import java.util.Observable

class CredentialsStore(private val preferencesRepository: PreferencesRepositoryInterface) : Observable() {

    val token: String?
        get() = preferencesRepository.token

    val refreshToken: String?
        get() = preferencesRepository.refreshToken

    @Deprecated("use tokens instead")
    fun getEmail(): String? {
        return  preferencesRepository.email
    }

    @Deprecated("use tokens instead")
    fun getPassword(): String? {
        return  preferencesRepository.password
    }

    fun setTokens(token: String, refreshToken: String) {
        // The state is read before the writes, so refreshing the tokens while already signed in
        // sends no notification.
        val isSignedIn = isSignedIn()
        preferencesRepository.token = token
        preferencesRepository.refreshToken = refreshToken
        if (!isSignedIn) {
            setChanged()
            notifyObservers(DidSignInNotification())
            clearChanged()
        }
    }

    fun isSignedIn(): Boolean {
        // Both tokens must be non-blank; if either one is null or blank, the store counts as
        // signed out.
        return !token.isNullOrBlank() && !refreshToken.isNullOrBlank()
    }

    class WillSignOutNotification
    class DidSignInNotification

    fun reset() {
        if (isSignedIn()) {
            setChanged()
            notifyObservers(WillSignOutNotification())
            clearChanged()
        }
        preferencesRepository.token = null
        preferencesRepository.refreshToken = null
    }

    fun clearEmailAndPassword() {
        preferencesRepository.email = null
        preferencesRepository.password = null
    }

    fun resetBeforeTest() {
        preferencesRepository.token = null
        preferencesRepository.refreshToken = null
    }
}
