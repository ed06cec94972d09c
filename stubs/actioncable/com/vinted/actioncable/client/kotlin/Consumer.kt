// Stand-in for the ActionCable client's Consumer (not served): an OkHttp WebSocket speaking the ActionCable JSON protocol, reconnecting when asked to.
package com.vinted.actioncable.client.kotlin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.util.Timer
import kotlin.concurrent.schedule
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class Consumer internal constructor(private val uri: URI, private val options: Options) {
    class Options {
        val connection = Connection()

        /** Read at each connect, so changes made after the consumer was created apply to the next connection. */
        class Connection {
            var reconnection: Boolean = false
            var headers: Map<String, String>? = null
        }
    }

    val subscriptions = Subscriptions(this)

    private val client = OkHttpClient()
    private val reconnectTimer = Timer("ActionCable reconnect", true)
    @Volatile
    private var socket: WebSocket? = null
    private var welcomed = false
    private var wanted = false
    private var failedAttempts = 0
    @Volatile
    private var onDisconnectMessage: ((Boolean?, String?) -> Unit)? = null

    /** Called with the server's "reconnect" flag and "reason" when it announces a disconnect. */
    fun setOnDisconnectMessageReceived(handler: ((canAutoReconnect: Boolean?, message: String?) -> Unit)?) {
        onDisconnectMessage = handler
    }

    @Synchronized
    fun connect() {
        wanted = true
        if (socket != null) return
        val request = Request.Builder().url(uri.toString())
            .apply { options.connection.headers?.forEach { (name, value) -> header(name, value) } }
            .build()
        socket = client.newWebSocket(request, Listener())
    }

    @Synchronized
    fun disconnect() {
        wanted = false
        socket?.close(1000, null)
        socket = null
        welcomed = false
    }

    /** Sends the command for the subscription over a welcomed connection; without one, the welcome sends it later. */
    @Synchronized
    internal fun send(command: String, subscription: Subscription) {
        if (!welcomed) return
        socket?.send(JsonObject().apply {
            addProperty("command", command)
            addProperty("identifier", subscription.channel.identifier.toString())
        }.toString())
    }

    private fun onWelcome(webSocket: WebSocket) {
        synchronized(this) {
            if (webSocket !== socket) return
            welcomed = true
            failedAttempts = 0
        }
        subscriptions.all.forEach { send("subscribe", it) }
    }

    /** A lost connection is retried with growing delays (1 s doubling up to 32 s) while reconnection is on. */
    @Synchronized
    private fun onLost(webSocket: WebSocket) {
        if (webSocket !== socket) return
        socket = null
        welcomed = false
        if (!wanted || !options.connection.reconnection) return
        val delay = 1000L shl failedAttempts.coerceAtMost(5)
        failedAttempts++
        reconnectTimer.schedule(delay) { synchronized(this@Consumer) { if (wanted) connect() } }
    }

    private fun onDisconnectAnnounced(reconnect: Boolean?, reason: String?) {
        // The server closes the socket next; unless it allows a reconnect, staying away is the default.
        if (reconnect != true) synchronized(this) { wanted = false }
        onDisconnectMessage?.invoke(reconnect, reason)
    }

    private fun deliver(identifier: String, message: JsonElement?) {
        val channel = JsonParser.parseString(identifier)
        subscriptions.all.filter { it.channel.identifier == channel }.forEach { it.receive(message) }
    }

    private inner class Listener : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            if (webSocket !== socket) return
            val json = JsonParser.parseString(text).asJsonObject
            fun field(name: String) = json.get(name)?.takeUnless { it.isJsonNull }
            when (field("type")?.asString) {
                "welcome" -> onWelcome(webSocket)
                "disconnect" -> onDisconnectAnnounced(field("reconnect")?.asBoolean, field("reason")?.asString)
                null -> field("identifier")?.let { deliver(it.asString, field("message")) }
                // "ping", "confirm_subscription" and "reject_subscription" need no answer.
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = onLost(webSocket)

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = onLost(webSocket)
    }
}
