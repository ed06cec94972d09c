// Stand-in for the Amazon IVS player's Player (its package needs native code that the JVM can't load): the calls the app makes and the states it reports.
package com.amazonaws.ivs.player

import android.net.Uri

interface Player {
    val state: State

    fun addListener(listener: Listener)
    fun load(uri: Uri)
    fun play()
    fun release()

    abstract class Listener {
        abstract fun onStateChanged(state: State)
    }

    enum class State { IDLE, READY, BUFFERING, PLAYING, ENDED }
}
