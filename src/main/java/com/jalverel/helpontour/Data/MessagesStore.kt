/*
 * Contract for saving, reading and deleting message lists keyed by room name.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Message

interface MessagesStore {
    fun saveMessages(room: String, messages: List<Message>)

    fun getMessages(room: String): List<Message>?

    fun deleteMessage(room: String, commentId: Int)
}
