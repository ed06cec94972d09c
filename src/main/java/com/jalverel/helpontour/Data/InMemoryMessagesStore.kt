/*
 * Keeps one message list per room in a map that lives only as long as this object.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Message

class InMemoryMessagesStore: MessagesStore {

    private val dictionary: MutableMap<String, List<Message>> = mutableMapOf()

    override fun saveMessages(room: String, messages: List<Message>) {
        dictionary[room] = messages
    }

    override fun getMessages(room: String): List<Message>? {
        return dictionary[room]
    }

    /**
     * Does nothing for an unknown room; for a known room it stores a copy without the first
     * message whose id matches, or an unchanged copy if no id matches.
     */
    override fun deleteMessage(room: String, commentId: Int) {
        getMessages(room)?.let { messages ->
            val toRemove = messages.find { message ->
                message.id == commentId
            }
            val updatedMessages = messages.toMutableList()
            toRemove?.let { updatedMessages.remove(it) }
            saveMessages(room, updatedMessages)
        }
    }
}
