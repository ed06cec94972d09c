// Stand-in for the ActionCable client's Channel (not served): a channel name and params, identified on the wire by their JSON.
package com.vinted.actioncable.client.kotlin

import com.google.gson.Gson
import com.google.gson.JsonObject

class Channel(channel: String, params: Map<String, Any?>) {
    /** {"channel": name, ...params}, as the subscribe command and the server's replies carry it. */
    internal val identifier: JsonObject = JsonObject().apply {
        addProperty("channel", channel)
        params.forEach { (key, value) -> add(key, Gson().toJsonTree(value)) }
    }
}
