// Stand-in for the ActionCable client's Subscription (not served): hands the messages broadcast on its channel to the receive handler.
package com.vinted.actioncable.client.kotlin

import com.google.gson.JsonElement

class Subscription internal constructor(internal val channel: Channel) {
    @Volatile
    private var receiver: ((Any?) -> Unit)? = null

    /** The handler gets each message as a JsonElement, on the socket's thread; null stops delivery. */
    fun setOnReceived(handler: ((data: Any?) -> Unit)?) {
        receiver = handler
    }

    internal fun receive(message: JsonElement?) {
        receiver?.invoke(message)
    }
}
