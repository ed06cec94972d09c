// Stand-in for the ActionCable client's entry point (not served): creates a Consumer for a cable URI.
package com.vinted.actioncable.client.kotlin

import java.net.URI

object ActionCable {
    @JvmStatic
    fun createConsumer(uri: URI, options: Consumer.Options) = Consumer(uri, options)
}
