// Stand-in for the ActionCable client's Subscriptions (not served): the consumer's subscriptions, subscribed and unsubscribed on the server.
package com.vinted.actioncable.client.kotlin

import java.util.concurrent.CopyOnWriteArrayList

class Subscriptions internal constructor(private val consumer: Consumer) {
    internal val all = CopyOnWriteArrayList<Subscription>()

    /** Subscribes at once when connected, otherwise as soon as the server welcomes the connection. */
    fun create(channel: Channel): Subscription {
        val subscription = Subscription(channel)
        all += subscription
        consumer.send("subscribe", subscription)
        return subscription
    }

    fun remove(subscription: Subscription) {
        if (all.remove(subscription)) consumer.send("unsubscribe", subscription)
    }
}
