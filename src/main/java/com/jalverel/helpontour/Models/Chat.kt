/*
 * Serializable Gson model of a chat. The id and messages URL come through the constructor, while
 * the usernames URL and message count are nullable and stay null when absent from the JSON.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Chat(@SerializedName("id") val id: Int,
                @SerializedName("messages_url") val messagesUrl: String
) : Serializable {
    @SerializedName("usernames_url")
    var usernamesUrl: String? = null

    @SerializedName("messages_count")
    var messagesCount: Int? = null
}
