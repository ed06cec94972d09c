package com.jalverel.helpontour.Modules.VideoPlayer

import android.os.Bundle
import android.view.SurfaceView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer

/**
 * Plays the video of the String extra "link" on the whole screen, from its start; back closes it.
 */
class ExoPlayerActivity : AppCompatActivity() {
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val surfaceView = SurfaceView(this)
        setContentView(surfaceView)

        player = ExoPlayer.Builder(this).build().apply {
            setVideoSurfaceView(surfaceView)
            // A missing "link" extra gives an empty URI instead of a null.
            setMediaItem(MediaItem.fromUri(intent.getStringExtra("link").orEmpty()))
            // Set before prepare, so playback starts as soon as the player is ready.
            playWhenReady = true
            prepare()
        }
    }

    override fun onDestroy() {
        // Frees the player's resources. The field is nulled so the released instance is never
        // touched again.
        player?.release()
        player = null
        super.onDestroy()
    }
}
