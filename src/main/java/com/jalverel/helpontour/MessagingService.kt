/*
 * Receives Firebase push messages and rebroadcasts each one in-process as a local broadcast for
 * registered receivers. A token refresh triggers the push token manager to fetch again.
 */
package com.jalverel.helpontour

import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService: FirebaseMessagingService() {
    private lateinit var broadcaster: LocalBroadcastManager

    override fun onCreate() {
        super.onCreate()
        // Must run before onMessageReceived, because broadcaster is lateinit and would throw if it
        // were read uninitialized.
        broadcaster = LocalBroadcastManager.getInstance(this)
    }

    // handle simple notifications and pass it to the broadcaster
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(javaClass.name, "From: ${remoteMessage.from!!}")

        Log.d(javaClass.name, "Message data payload: ${remoteMessage.data}")

        // The intent action is "DeepLinkIntent". A missing notification block yields empty title
        // and message extras, and a data key equal to an extra name already set overwrites it.
        val notificationIntent = Intent(deepLinkIntent).apply {
            putExtra(notificationTitle, remoteMessage.notification?.title.orEmpty())
            putExtra(notificationMessage, remoteMessage.notification?.body.orEmpty())

            for (key in remoteMessage.data.keys) {
                putExtra(key, remoteMessage.data[key])
            }
        }

        broadcaster.sendBroadcast(notificationIntent)
    }

    override fun onNewToken(token: String) {
        App.pushTokenManager.fetchToken()
    }

    companion object {
        const val deepLinkIntent = "DeepLinkIntent"
        const val notificationMessage = "notificationMessage"
        const val notificationTitle = "notificationTitle"
    }
}
