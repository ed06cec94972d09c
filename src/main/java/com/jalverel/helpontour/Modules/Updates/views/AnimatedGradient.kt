/*
 * A drawable that fills its bounds with a horizontal gradient between two fixed colours whose ends
 * trade places back and forth over time. A TimeAnimator, run through the Animatable start and stop
 * methods, calls onTimeUpdate on each frame. That call sets progress and invalidates the drawable,
 * and draw reads progress to blend the end colours and build a new shader.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.animation.TimeAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.core.graphics.ColorUtils

internal class AnimatedGradient : Drawable(), Animatable, TimeAnimator.TimeListener {

    private val paint = Paint()

    private val animator = TimeAnimator().apply {
        setTimeListener(this@AnimatedGradient)
    }

    private var progress = 0f

    override fun draw(canvas: Canvas) {

        canvas.clipRect(bounds)

        val colors = intArrayOf( 0xffff0000.toInt(), 0xff0000ff.toInt() )

        // The two ends swap colors as progress runs 0 to 1; at progress = 0.5 both are the same mid
        // blend, so the fill is flat.
        val startColor = ColorUtils.blendARGB( colors[0], colors[1], progress)
        val endColor = ColorUtils.blendARGB( colors[1], colors[0], progress)

        val startOffsetFraction = 0.5f
        val startOffset = bounds.width() * startOffsetFraction

        val endFraction = 2f

        // The gradient runs from half a width left of the bounds to twice the width, and MIRROR
        // reflects it beyond those ends; with a width of 100 it spans -50 to 200, so the visible 0
        // to 100 shows only the stretch from 20% to 60% of the ramp.
        paint.shader = LinearGradient(-startOffset, 0f, bounds.width() * endFraction, 0f, startColor, endColor, Shader.TileMode.MIRROR)
        canvas.drawPaint(paint)
    }

    /**
     * Alpha and colour filters are ignored, so the paint is only ever changed by draw.
     */
    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        animator.start()
    }

    override fun stop() {
        animator.cancel()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {

        // Ping-pong between 0 and 1 over a two-second cycle
        progress = (totalTime % 2_000f / 1_000f).let {
            // For example, totalTime 1500 gives 1.5, folded to 0.5, while 2300 gives 300 % 2000 =
            // 300, so 0.3.
            if (it <= 1f) it else 2f - it
        }

        // Requests a redraw so draw picks up the new progress.
        invalidateSelf()
    }
}
