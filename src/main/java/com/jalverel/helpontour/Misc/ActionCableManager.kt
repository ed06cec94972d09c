/*
 * Holds one ActionCable consumer for the configured cable URL and handles connecting it with an
 * auth token. connect() turns on reconnection, puts the stored token into the shared options, and
 * sets a disconnect handler. When the server answers "unauthorized", the handler refreshes the
 * current user and then reconnects with a new token. For other disconnects it reconnects only if
 * auto reconnect is allowed.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.services.UpdateCurrentUserService
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Models.app_confguration.AppConfiguration
import com.vinted.actioncable.client.kotlin.ActionCable
import com.vinted.actioncable.client.kotlin.Consumer
import java.net.URI

class ActionCableManager(private val credentialsStore: CredentialsStore,
                         private val updateCurrentUserService: UpdateCurrentUserService) {

    private val uri = URI(AppConfiguration.shared.actionCableUrl)

    private val options = Consumer.Options()

    /**
     * The consumer is built from the options object that connect() and updateToken() change later.
     */
    val consumer:Consumer = ActionCable.createConsumer(uri, options)

    fun connect() {
        options.connection.reconnection = true

        updateToken()

        consumer.setOnDisconnectMessageReceived { canAutoReconnect: Boolean?, message: String? ->
            consumer.disconnect()

            if (message == "unauthorized") {
                updateCurrentUserService.update({ user ->
                    updateToken()
                    consumer.connect()
                })
            } else if (canAutoReconnect == true) {
                consumer.connect()
            }
        }

        consumer.connect()
    }

    fun disconnect() {
         consumer.disconnect()
    }


    @Suppress("DEPRECATION")
    internal fun updateToken() {
        // With no stored token the headers are left as they were; the Origin header is derived
        // from the cable URL's host.
        credentialsStore.token?.let { token ->
            options.connection.headers = mapOf(
                    NetworkService.buildAuthorizationHeader(token),
                    "Origin" to "https://${uri.host}"
            )
        }
    }

}
