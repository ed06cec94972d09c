/*
 * Plays a looping video into a SurfaceView that is sized to cover this frame while keeping the
 * video's aspect ratio. The SurfaceHolder callbacks hand the drawing surface to the MediaPlayer as
 * it is created and destroyed, and the attach listener hands a cached surface back. Once the
 * player reports it is prepared, the video size is stored and the SurfaceView's size is
 * recomputed; each changed layout of the frame recomputes it again.
 */
package com.jalverel.helpontour.Modules.Signup.home

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Size
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent

class FullscreenPlayerView constructor(context: Context) : _FrameLayout(context), SurfaceHolder.Callback,
    View.OnAttachStateChangeListener {

    val player = MediaPlayer()
    val surfaceView = SurfaceView(context)
    /**
     * Latest surface from surfaceCreated, null after surfaceDestroyed; kept so
     * onViewAttachedToWindow can give it back to the player.
     */
    private var surface: Surface? = null
    /**
     * Both stay 0 until the player is prepared, which makes updateSurfaceViewLayoutParams return
     * without changing anything.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    init {
        val layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        addView(surfaceView, layoutParams)

        surfaceView.holder.addCallback(this)

        addOnAttachStateChangeListener(this)

        player.setOnPreparedListener {
            videoWidth = it.videoWidth
            videoHeight = it.videoHeight

            updateSurfaceViewLayoutParams()
        }
    }


    /**
     * Blocks the caller while prepare runs, because prepare is synchronous; setDataSource is only
     * valid on a player that has no data source yet, so this expects the player to be idle.
     */
    fun play(uri: Uri) {
        player.isLooping = true
        player.setDataSource(context, uri)
        player.prepare()
        player.start()
    }

    private fun updateSurfaceViewLayoutParams() {
        if (videoHeight < 1 || videoWidth < 1) {
            return
        }

        // Height over width, e.g. 1080 / 1920 = 0.5625 for a landscape video. The chosen size
        // covers the parent and overflows it on one axis: for a 1080x1920 portrait parent the
        // width fit gives 607.5, which is not above 1920, so the result is 1920 high and 1920 /
        // 0.5625 = 3413 wide.
        val videoAspectRatio = videoHeight.toFloat() / videoWidth
        // Returns without resizing while the SurfaceView has no parent.
        val parent = surfaceView.parent as? View ?: return

        val parentHeight = parent.height.toFloat()
        val parentWidth = parent.width.toFloat()

        val newHeight: Int
        val newWidth: Int

        val surfaceViewHeightWithWidthFit = parentWidth * videoAspectRatio
        if (parentHeight < surfaceViewHeightWithWidthFit) {
            // Parent have no enough space. Offset to width
            newWidth = parentWidth.toInt()
            newHeight = surfaceViewHeightWithWidthFit.toInt()
        } else {
            // Parent fully fit into video frame. Offset to height
            newHeight = parentHeight.toInt()
            newWidth = (parentHeight / videoAspectRatio).toInt()
        }

        val layoutParams = surfaceView.layoutParams
        layoutParams.run {
            width = newWidth
            height = newHeight
        }

        surfaceView.layoutParams = layoutParams
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Posted so the layout params change after this layout pass ends; the new params
            // request another layout, and that one resizes again only if the frame's own bounds
            // changed.
            surfaceView.post {
                updateSurfaceViewLayoutParams()
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        surface?.let {
            player.setSurface(it)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    /**
     * Clearing the player's surface here keeps it from drawing into a surface that no longer
     * exists.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.surface = null
        player.setSurface(null)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        val surface = holder.surface
        this.surface = surface
        player.setSurface(surface)
    }
}
