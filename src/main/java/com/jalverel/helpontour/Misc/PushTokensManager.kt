/*
 * Keeps the device's Firebase messaging token registered on the backend for the signed-in user. It
 * observes the credentials store and the user repository. Sign-in and user-set notifications try
 * to add the token, and the will-sign-out and will-clear notifications remove it while the user id
 * and credentials still exist. needToUpdateToken is set when a token is fetched or on sign-in, and
 * it is cleared only after a successful add, so repeated notifications do not resend the token.
 * Construction registers both observers, then starts an asynchronous fetch.
 */
package com.jalverel.helpontour.Misc

import android.util.Log
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.PushToken.AddPushTokenRequest
import com.jalverel.helpontour.API.Requests.PushToken.RemovePushTokenRequest
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import java.util.Observable
import java.util.Observer

class PushTokensManager(
    private val credentialsStore: CredentialsStore,
    private val userRepository: UserRepository
) : Observer {
    var token: String? = null
        private set
    private var needToUpdateToken = false

    init {
        credentialsStore.addObserver(this)
        userRepository.addObserver(this)

        fetchToken()
    }

    fun fetchToken() {
        // FirebaseApp.getInstance throws when no default app is initialized, which is treated as
        // no app, and the fetch is skipped.
        val firebaseApp = try {
            FirebaseApp.getInstance()
        } catch (ex: Exception) {
            null
        } ?: return
        val firebaseMessaging = firebaseApp.get(FirebaseMessaging::class.java)
            ?: return
        firebaseMessaging.token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(javaClass.name, "getInstanceId failed", task.exception)
                    return@addOnCompleteListener
                }

                token = task.result
                // The token arrives asynchronously and only marks the update as pending. Nothing
                // is sent until the next sign-in or user-set notification.
                needToUpdateToken = true
                Log.i(javaClass.name, "token retreived: ${token ?: "null"}")
            }
    }

    override fun update(o: Observable?, notification: Any?) {
        when (notification) {
            is CredentialsStore.DidSignInNotification -> {
                // Sign-in forces a new add even after an earlier success has cleared the flag.
                needToUpdateToken = true
                addTokenIfNeeded()
            }
            is CredentialsStore.WillSignOutNotification -> removeTokenIfNeeded()
            is UserRepository.DidSetNotification -> addTokenIfNeeded()
            is UserRepository.WillClearNotification -> removeTokenIfNeeded()
        }
    }

    private fun addTokenIfNeeded() {
        if (!needToUpdateToken) return
        val userId = userRepository.user?.id
        // If the token, the user id or the sign-in is missing, the flag stays set, so a later
        // notification retries.
        if (this.token != null && userId != null && credentialsStore.isSignedIn()) {
            Log.i(javaClass.name, "Adding push token...")
            AddPushTokenRequest(userId, this.token!!).execute(object: AddPushTokenRequest.Completion {
                override fun success() {
                    needToUpdateToken = false
                    Log.i(javaClass.name, "Token was added successfully.")
                }

                // Failure leaves needToUpdateToken set, so the next notification tries again.
                override fun failure(error: ApiError) {
                    Log.e(javaClass.name, error.description)
                }
            })
        }
    }

    private fun removeTokenIfNeeded() {
        val userId = userRepository.user?.id
        val userToken = credentialsStore.token
        // Removal ignores needToUpdateToken and also needs the credentials token, which is passed
        // to execute. The flag is left unchanged.
        if (this.token != null && userId != null && credentialsStore.isSignedIn() && userToken != null) {
            Log.i(javaClass.name, "Removing push token...")
            RemovePushTokenRequest(userId, this.token!!).execute(userToken, object: RemovePushTokenRequest.Completion {
                override fun success() {
                    Log.i(javaClass.name, "Token was removed successfully.")
                }

                override fun failure(error: ApiError) {
                    Log.e(javaClass.name, error.description)
                }
            })
        }
    }
}
