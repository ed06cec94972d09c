// Stand-in for the backend's livestream: the current stream, started, paused and ended for tests and tries, its HLS playlist, its chat and the count of its viewers.
package stubs.server

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import java.time.Instant
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** The artist's stream; it is on from start to end, and sends video while it is not paused. */
class SeedLivestream(
    val id: Int,
    val title: String,
    @SerializedName("live_status_title") val liveStatusTitle: String?,
    @SerializedName("chat_id") val chatId: Int,
    @SerializedName("livestream_group") val group: String?,
) {
    var startedAt: String? = null
    var finishedAt: String? = null
    var paused = false
}

private class LivestreamSeed(val livestream: SeedLivestream?)

class Livestream(dataFile: File, private val comments: Comments) {
    val stream: SeedLivestream? = Gson().fromJson(dataFile.readText(), LivestreamSeed::class.java).livestream
    /** User id -> when that viewer last asked for the stream's stats, which the app does every 30 s while it shows the stream. */
    private val viewers = HashMap<Int, Long>()

    init {
        stream?.let { comments.otherChats += it.chatId }
    }

    /** "start" (again after an end), "pause" or "end" the stream; what it is then. */
    @Synchronized fun set(action: String): String {
        val s = stream ?: return "no livestream"
        when (action) {
            "start" -> {
                if (s.startedAt == null || s.finishedAt != null) s.startedAt = Instant.now().toString()
                s.finishedAt = null
                s.paused = false
            }
            "pause" -> s.paused = true
            "end" -> s.finishedAt = Instant.now().toString()
            else -> return "start, pause or end"
        }
        return when {
            s.finishedAt != null -> "ended"
            s.paused -> "paused"
            else -> "on"
        }
    }

    /** GET api/v2/livestreams/current (none once ended), api/v2/livestreams/{id}, its stats, and live/{id}.m3u8; null for other requests. */
    @Synchronized fun route(r: RecordedRequest, path: String, me: User?, base: String): MockResponse? {
        if (r.method != "GET") return null
        val s = stream
        Regex("/api/v2/livestreams/(current|\\d+)(/stats)?").matchEntire(path)?.let { m ->
            val (which, stats) = m.destructured
            if (s == null || (which == "current" && s.finishedAt != null) || (which != "current" && which.toInt() != s.id)) return errorResponse(404, "not_found", "No livestream $which")
            if (stats.isEmpty()) return jsonResponse(200, show(s, me, base))
            val now = System.currentTimeMillis()
            me?.let { viewers[it.id] = now }
            return jsonResponse(200, mapOf("viewer_count" to viewers.values.count { now - it < 35_000 }))
        }
        if (s == null || path != "/live/${s.id}.m3u8") return null
        if (s.startedAt == null || (s.paused && s.finishedAt == null)) return errorResponse(404, "not_found", "The stream sends no video")
        // A live playlist moves on a 2 s segment at a time; an ended one says so
        val sequence = (System.currentTimeMillis() - Instant.parse(s.startedAt).toEpochMilli()) / 2000
        val playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:$sequence\n" + if (s.finishedAt != null) "#EXT-X-ENDLIST\n" else ""
        return MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody(playlist)
    }

    private fun show(s: SeedLivestream, me: User?, base: String) = linkedMapOf(
        "id" to s.id,
        "playback_url" to "${base}live/${s.id}.m3u8",
        "title" to s.title,
        "live_status_title" to s.liveStatusTitle,
        "started_at" to s.startedAt,
        "finished_at" to s.finishedAt,
        "chat" to comments.chat(s.chatId, me, base),
        "livestream_group" to s.group,
    )
}
