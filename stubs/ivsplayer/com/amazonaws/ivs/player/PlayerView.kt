// Stand-in for the Amazon IVS player's view (its package needs native code that the JVM can't load): a dark frame whose player follows the stream's HLS playlist and reports its states, decoding no video.
package com.amazonaws.ivs.player

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.timer
import okhttp3.OkHttpClient
import okhttp3.Request

class PlayerView(context: Context) : FrameLayout(context) {
    val player: Player = PlaylistPlayer()

    init {
        setBackgroundColor(Color.BLACK)
    }
}

/**
 * Reads the playlist at the loaded URL again every 2 s, as a live player does: BUFFERING until the
 * first read, PLAYING while the playlist is live, ENDED once it carries #EXT-X-ENDLIST, IDLE (and
 * no more reads) when it can't be had.
 */
private class PlaylistPlayer : Player {
    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArrayList<Player.Listener>()
    private var uri: Uri? = null
    private var reader: Timer? = null

    @Volatile
    override var state = Player.State.IDLE
        private set

    override fun addListener(listener: Player.Listener) {
        listeners += listener
    }

    override fun load(uri: Uri) {
        reader?.cancel()
        this.uri = uri
        // READY is reported at once, before any playlist is read, and nothing is fetched until
        // play.
        report(Player.State.READY)
    }

    override fun play() {
        val url = uri?.toString() ?: return
        report(Player.State.BUFFERING)
        reader?.cancel()
        reader = timer("playlist", daemon = true, period = 2000) {
            val playlist = runCatching {
                client.newCall(Request.Builder().url(url).build()).execute()
                    .use { if (it.isSuccessful) it.body?.string() else null }
            }.getOrNull()?.takeIf { it.startsWith("#EXTM3U") }
            val next = when {
                playlist == null -> Player.State.IDLE
                "#EXT-X-ENDLIST" in playlist -> Player.State.ENDED
                else -> Player.State.PLAYING
            }
            if (next != Player.State.PLAYING) cancel()
            report(next)
        }
    }

    override fun release() {
        reader?.cancel()
        listeners.clear()
    }

    private fun report(next: Player.State) {
        if (next == state) return
        state = next
        main.post { listeners.forEach { it.onStateChanged(next) } }
    }
}
