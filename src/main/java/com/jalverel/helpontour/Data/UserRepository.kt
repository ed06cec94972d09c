/*
 * Stores the current User as Gson JSON through the preferences repository and notifies Observable
 * observers when the user is cleared, first set or changed.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.User
import com.google.gson.Gson

import java.util.Observable

class UserRepository(private val preferencesRepository: PreferencesRepositoryInterface) : Observable() {
    
    var user: User?
        get() {
            val json = preferencesRepository.user ?: return null
            return Gson().fromJson(json, User::class.java)
        }
        set(value) {
            // Clearing sends WillClearNotification before the stored JSON is removed, even when no
            // user was stored.
            if (value == null) {
                setChanged()
                notifyObservers(WillClearNotification())
                clearChanged()
                preferencesRepository.user = null
            } else {
                val oldUser = preferencesRepository.user
                val newUser = Gson().toJson(value)
                // Because the serialized JSON is compared, the write and all notifications are
                // skipped when the new user serializes to the same text.
                if (oldUser == newUser)
                    return
                preferencesRepository.user = newUser
                // If no JSON was stored before, observers get DidSetNotification; otherwise they
                // get DidUpdateNotification.
                val notification = if (oldUser == null) {
                    DidSetNotification()
                } else {
                    DidUpdateNotification()
                }
                setChanged()
                notifyObservers(notification)
                clearChanged()
            }
        }

    class WillClearNotification
    class DidSetNotification
    class DidUpdateNotification

    fun resetBeforeTest() {
        preferencesRepository.user = null
    }
}
