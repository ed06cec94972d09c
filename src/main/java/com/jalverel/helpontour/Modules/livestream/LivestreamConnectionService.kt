package com.jalverel.helpontour.Modules.livestream

import android.net.Uri
import com.amazonaws.ivs.player.Player
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.livestream.LivestreamRequest
import com.jalverel.helpontour.API.Requests.livestream.LivestreamRequestImpl
import com.jalverel.helpontour.Misc.RegularTask
import com.jalverel.helpontour.Models.Livestream

enum class LivestreamStatus { CONNECTION, PAUSED, CONNECTED, FINISHED }

interface LivestreamConnectionServiceListener {
    fun onLivestreamStatusChanged(status: LivestreamStatus)
}

/**
 * Plays the stream in the player that getPlayer gives once the screen has one, and tells the
 * listener how the stream goes. When the player stops, the livestream itself says whether it has
 * finished or is only paused; a paused stream is loaded again on the next tick.
 */
class LivestreamConnectionService(private val playbackUrl: Uri, private val livestreamId: Int) {

    /**
     * Set by the screen. Ticks return early while this gives null, so playback waits until a
     * player exists.
     */
    var getPlayer: () -> Player? = { null }
    var listener: LivestreamConnectionServiceListener? = null

    private var player: Player? = null
    private var status: LivestreamStatus? = null
    /**
     * Ticks every 2000 ms until clear() or a FINISHED status stops them; each tick is a no-op
     * unless there is work.
     */
    private val connectTask = RegularTask(RETRY_INTERVAL_MS) { connectIfNeeded() }

    private val playerListener = object : Player.Listener() {
        override fun onStateChanged(state: Player.State) {
            when (state) {
                Player.State.READY, Player.State.BUFFERING -> update(LivestreamStatus.CONNECTION)
                Player.State.PLAYING -> update(LivestreamStatus.CONNECTED)
                Player.State.ENDED -> update(LivestreamStatus.FINISHED)
                // IDLE alone cannot tell a pause from an end, so the server's finishedAt decides.
                Player.State.IDLE -> checkIfFinished()
            }
        }
    }

    init {
        connectTask.start()
    }

    fun clear() {
        connectTask.stop()
        listener = null
    }

    private fun connectIfNeeded() {
        val current = getPlayer() ?: return
        // The same player that is not paused is already loading or playing. A paused stream falls
        // through and gets load and play again on every tick.
        if (current === player && status != LivestreamStatus.PAUSED) return
        // Only a new player gets the listener, so reloading the same player never registers it
        // twice.
        if (current !== player) current.addListener(playerListener)
        player = current
        current.load(playbackUrl)
        current.play()
    }

    private fun checkIfFinished() {
        LivestreamRequestImpl(livestreamId.toString()).fetch(object : LivestreamRequest.Completion {
            override fun success(livestream: Livestream) {
                update(if (livestream.finishedAt != null) LivestreamStatus.FINISHED else LivestreamStatus.PAUSED)
            }

            override fun failure(error: ApiError) {
                update(LivestreamStatus.PAUSED)
            }
        })
    }

    /**
     * FINISHED is terminal: every status after it is dropped.
     */
    private fun update(newStatus: LivestreamStatus) {
        // A paused stream stays shown as paused while it is loaded again
        if (status == LivestreamStatus.FINISHED || (status == LivestreamStatus.PAUSED && newStatus == LivestreamStatus.CONNECTION)) return
        status = newStatus
        // Once finished, the ticks stop, so a finished stream is never loaded again.
        if (newStatus == LivestreamStatus.FINISHED) connectTask.stop()
        listener?.onLivestreamStatusChanged(newStatus)
    }

    private companion object {
        const val RETRY_INTERVAL_MS = 2000L
    }
}
