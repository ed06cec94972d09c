// Stand-in for the backend's chats: each post's messages (paged, posted, deleted by their authors), usernames for mentions, reports, blocks, and the ActionCable socket that broadcasts new messages.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** A message as stored; a post's chat has the post's id. */
class SeedMessage(
    val id: Int,
    @SerializedName("chat_id") val chatId: Int,
    @SerializedName("author_id") val authorId: Int,
    val body: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("reply_to_message_id") val replyToMessageId: Int? = null,
)

/** A user's report of a post, a message or a user ([type]) to the moderators. */
class Report(val id: Int, @SerializedName("user_id") val userId: Int, @SerializedName("reportable_type") val type: String, @SerializedName("reportable_id") val targetId: Int)

/** A user's block of another: the blocked one's posts and messages are hidden from the blocker. */
class Block(val id: Int, @SerializedName("user_id") val userId: Int, @SerializedName("blocked_user_id") val blockedUserId: Int)

/**
 * Keeps every chat's messages, reports and blocks in memory, starting from the JSON file's
 * messages sorted by id, and route answers the chat, message, report, block and cable requests,
 * giving null for any other. Blocks shape what each user gets: pages, message counts, username
 * suggestions and broadcasts all skip authors the viewer blocked. post, reached from the API or
 * from say, stores the message under the next id and sends it to each open Cable subscribed to
 * that chat. A Cable joins cables only once its socket opens for a signed-in user, and leaves
 * again on close or failure.
 */
private class CommentsSeed(val messages: List<SeedMessage>?)

class Comments(dataFile: File, private val store: Store, private val feed: () -> Feed) {
    /** Oldest first. */
    val messages: MutableList<SeedMessage> = Gson().fromJson(dataFile.readText(), CommentsSeed::class.java).messages.orEmpty().sortedBy { it.id }.toMutableList()
    val reports = mutableListOf<Report>()
    val blocks = mutableListOf<Block>()
    /** Chats that are no post's: the livestream's. */
    val otherChats = mutableSetOf<Int>()
    private val cables = CopyOnWriteArrayList<Cable>()
    private var lastId = messages.maxOfOrNull { it.id } ?: 0

    /** The chat's routes and the cable; null when [r] is none of them. [me] is the signed-in user, [base] the server's URL. */
    fun route(r: RecordedRequest, path: String, me: User?, base: String): MockResponse? {
        chatPath.matchEntire(path)?.let { m ->
            val chatId = m.groupValues[1].toInt()
            if (synchronized(feed()) { feed().posts.none { it.id == chatId } } && chatId !in otherChats) return errorResponse(404, "not_found", "No chat $chatId")
            val query = r.requestUrl
            return when ("${r.method} ${m.groupValues[2]}") {
                "GET messages" -> page(chatId, me, query?.queryParameter("size")?.toIntOrNull() ?: 10, query?.queryParameter("before")?.toIntOrNull(), base)
                "POST messages" -> me?.let {
                    val message = jsonBody(r)?.get("message") as? JsonObject
                    post(it, chatId, message?.string("body"), message?.get("reply_to_message_id")?.takeIf { id -> id.isJsonPrimitive }?.asInt)
                } ?: unauthorized()
                "GET usernames" -> jsonResponse(200, usernames(me, query?.queryParameter("query").orEmpty()))
                else -> null
            }
        }
        return when {
            r.method == "DELETE" && messagePath.matches(path) -> me?.let { delete(it, messagePath.matchEntire(path)!!.groupValues[1].toInt()) } ?: unauthorized()
            "${r.method} $path" == "POST /api/reports" -> me?.let { report(it, jsonBody(r)?.get("report") as? JsonObject) } ?: unauthorized()
            "${r.method} $path" == "POST /api/blocks" -> me?.let { block(it, (jsonBody(r)?.get("block") as? JsonObject)?.string("blocked_user_id")?.toIntOrNull()) } ?: unauthorized()
            "${r.method} $path" == "GET /cable" -> MockResponse().withWebSocketUpgrade(Cable(me))
            else -> null
        }
    }

    /** Whether [me] blocked [authorId]. */
    @Synchronized fun hides(me: User?, authorId: Int): Boolean = me != null && blocks.any { it.userId == me.id && it.blockedUserId == authorId }

    /** The chat of post [postId] as the post shows it to [me]. */
    @Synchronized fun chat(postId: Int, me: User?, base: String): Map<String, Any> = linkedMapOf(
        "id" to postId,
        "messages_url" to "${base}api/chats/$postId/messages",
        "usernames_url" to "${base}api/chats/$postId/usernames",
        "messages_count" to visible(postId, me).size,
    )

    /** A message of [username]'s in chat [chatId], as the app would post it. */
    fun say(username: String, chatId: Int, text: String): MockResponse =
        store.users.firstOrNull { it.username == username }?.let { post(it, chatId, text, null) } ?: errorResponse(404, "not_found", "No user $username")

    /** Stores [me]'s message in chat [chatId] and broadcasts it to the chat's subscribers. */
    fun post(me: User, chatId: Int, text: String?, replyTo: Int?): MockResponse {
        val body = text?.trim()
        val message = synchronized(this) {
            if (body.isNullOrEmpty()) return jsonResponse(422, mapOf("body" to listOf("can't be blank")))
            if (replyTo != null && messages.none { it.id == replyTo && it.chatId == chatId }) return jsonResponse(422, mapOf("reply_to_message_id" to listOf("is invalid")))
            SeedMessage(++lastId, chatId, me.id, body, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(), replyTo)
                .also { messages += it }
        }
        val shown = show(message)
        cables.forEach { it.broadcast(message, shown) }
        return jsonResponse(201, shown)
    }

    @Synchronized private fun visible(chatId: Int, me: User?) = messages.filter { it.chatId == chatId && !hides(me, it.authorId) }

    /** Newest first, [size] a page, the next page's link (older messages) in the Link header. */
    @Synchronized private fun page(chatId: Int, me: User?, size: Int, before: Int?, base: String): MockResponse {
        val older = visible(chatId, me).filter { before == null || it.id < before }.reversed()
        val page = older.take(size)
        return jsonResponse(200, page.map(::show)).apply {
            if (older.size > size) setHeader("Link", "<${base}api/chats/$chatId/messages?size=$size&before=${page.last().id}>; rel=\"next\"")
        }
    }

    @Synchronized private fun usernames(me: User?, query: String) =
        store.users.filter { it.username?.startsWith(query, true) == true && !hides(me, it.id) }.sortedBy { it.username }.map(::authorJson)

    /** Only its author may delete a message. */
    @Synchronized private fun delete(me: User, id: Int): MockResponse {
        val message = messages.firstOrNull { it.id == id } ?: return errorResponse(404, "not_found", "No message $id")
        if (message.authorId != me.id) return errorResponse(403, "forbidden", "Only its author may delete a message")
        messages.remove(message)
        return MockResponse().setResponseCode(204)
    }

    private fun report(me: User, report: JsonObject?): MockResponse {
        val type = report?.string("reportable_type")
        val id = report?.string("reportable_id")?.toIntOrNull()
        val exists = when (type) {
            "post" -> synchronized(feed()) { feed().posts.any { it.id == id } }
            "message" -> synchronized(this) { messages.any { it.id == id } }
            "user" -> id?.let(store::user) != null
            else -> return jsonResponse(422, mapOf("reportable_type" to listOf("is invalid")))
        }
        if (!exists || id == null) return errorResponse(404, "not_found", "No $type $id")
        return synchronized(this) { Report(reports.size + 1, me.id, type, id).also { reports += it } }.let { jsonResponse(201, it) }
    }

    @Synchronized private fun block(me: User, blockedId: Int?): MockResponse {
        blockedId?.let(store::user) ?: return errorResponse(404, "not_found", "No user $blockedId")
        if (blockedId == me.id) return jsonResponse(422, mapOf("blocked_user_id" to listOf("can't be yourself")))
        val block = blocks.firstOrNull { it.userId == me.id && it.blockedUserId == blockedId }
            ?: Block(blocks.size + 1, me.id, blockedId).also { blocks += it }
        return jsonResponse(201, block)
    }

    /** A message as the API shows it: its links and the known users it mentions with where they stand in the body. */
    private fun show(m: SeedMessage): Map<String, Any?> = linkedMapOf(
        "id" to m.id,
        "chat_id" to m.chatId,
        "body" to m.body,
        "created_at" to m.createdAt,
        "reply_to_message_id" to m.replyToMessageId,
        "author" to store.user(m.authorId)?.let(::authorJson),
        "urls_in_body" to linksIn(m.body),
        "mentions" to mentionPattern.findAll(m.body).mapNotNull { found ->
            store.users.firstOrNull { it.username.equals(found.groupValues[1], true) }?.let { mapOf("start" to found.range.first, "length" to found.value.length, "user" to authorJson(it)) }
        }.toList(),
    )

    /** One ActionCable connection of [me]'s: welcome, subscribe to MessagesChannel {chat_id}, and each new message of those chats. */
    private inner class Cable(private val me: User?) : WebSocketListener() {
        /** Identifier (as the client sent it) -> chat id. */
        private val subscriptions = ConcurrentHashMap<String, Int>()
        private var socket: WebSocket? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (me == null) {
                webSocket.send(JsonObject().apply { addProperty("type", "disconnect"); addProperty("reason", "unauthorized"); addProperty("reconnect", false) }.toString())
                webSocket.close(1000, null)
                return
            }
            socket = webSocket
            cables += this
            // Unlike a Rails ActionCable server, which pings every 3 seconds after the welcome,
            // this connection never sends a ping.
            webSocket.send("""{"type":"welcome"}""")
        }

        // Only subscribe and unsubscribe are handled; a "message" command, which an ActionCable
        // server would hand to the channel's action, is ignored here.
        override fun onMessage(webSocket: WebSocket, text: String) {
            val command = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: return
            val identifier = command.string("identifier") ?: return
            when (command.string("command")) {
                "subscribe" -> {
                    val channel = runCatching { JsonParser.parseString(identifier).asJsonObject }.getOrNull()
                    val chatId = channel?.takeIf { it.string("channel") == "MessagesChannel" }?.string("chat_id")?.toIntOrNull()
                    if (chatId != null) subscriptions[identifier] = chatId
                    webSocket.send(JsonObject().apply {
                        addProperty("identifier", identifier)
                        addProperty("type", if (chatId != null) "confirm_subscription" else "reject_subscription")
                    }.toString())
                }
                "unsubscribe" -> subscriptions.remove(identifier)
            }
        }

        fun broadcast(message: SeedMessage, shown: Map<String, Any?>) {
            if (hides(me, message.authorId)) return
            subscriptions.filterValues { it == message.chatId }.keys.forEach { identifier ->
                socket?.send(apiGson.toJson(mapOf("identifier" to identifier, "message" to shown)))
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            cables -= this
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            cables -= this
        }
    }

    private companion object {
        val chatPath = Regex("/api/chats/(\\d+)/(messages|usernames)")
        val messagePath = Regex("/api/messages/(\\d+)")
        val mentionPattern = Regex("@(\\w+)")
    }
}
