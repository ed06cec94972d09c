/*
 * A FrameLayout that clips its children to a rounded rectangle rebuilt at every draw from the
 * current size. Setting either radius invalidates, so the next draw uses it. cornerRadius sets
 * both pairs and reads back only the top value.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.view.ViewManager
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.custom.ankoView

/**
 * A frame whose content is clipped to rounded corners; the top and bottom pairs can differ.
 */
class RoundedFrameLayout(context: Context) : _FrameLayout(context) {
    /**
     * Radius in pixels shared by the top-left and top-right corners; 0 leaves them square.
     */
    var topCornerRadius = 0f
        set(value) { field = value; invalidate() }
    var bottomCornerRadius = 0f
        set(value) { field = value; invalidate() }
    /** Sets all four corners. */
    var cornerRadius: Float
        get() = topCornerRadius
        set(value) { topCornerRadius = value; bottomCornerRadius = value }

    private val path = Path()

    init {
        // View groups skip their own drawing by default; this turns drawing on for the layout.
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        path.reset()
        val t = topCornerRadius
        val b = bottomCornerRadius
        // The eight floats are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners. For example, top 16 and bottom 0 gives rounded top corners over a
        // square bottom.
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), floatArrayOf(t, t, t, t, b, b, b, b), Path.Direction.CW)
        canvas.save()
        // Only children are clipped, because clipping happens around super.dispatchDraw. Save and
        // restore keep the clip from leaking into later drawing.
        canvas.clipPath(path)
        super.dispatchDraw(canvas)
        canvas.restore()
    }
}

/**
 * Anko DSL entry point so the layout can be nested in builder blocks like the stock layouts.
 */
inline fun ViewManager.roundedFrameLayout(init: RoundedFrameLayout.() -> Unit = {}): RoundedFrameLayout =
    ankoView({ RoundedFrameLayout(it) }, theme = 0, init = init)
