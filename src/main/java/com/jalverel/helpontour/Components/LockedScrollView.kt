/*
 * Provides a ScrollView that ignores scroll gestures unless isScrollable is true.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.MotionEvent
import android.view.ViewManager
import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.custom.ankoView

class LockedScrollView: _ScrollView {
    constructor(context: Context): super(context)

    /**
     * Starts as false, so a new view stays locked until a caller enables scrolling.
     */
    var isScrollable: Boolean = false

    override fun onTouchEvent(ev: MotionEvent?): Boolean =
        when(ev?.action) {
            // While locked, the down event is declined, so no drag gesture starts here.
            MotionEvent.ACTION_DOWN -> isScrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }

    /**
     * While locked, it never intercepts, so child views keep receiving their touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isScrollable && super.onInterceptTouchEvent(ev)
}
inline fun ViewManager.lockedScrollView(init: LockedScrollView.() -> Unit = {}) = ankoView({ LockedScrollView(it) }, 0, init)
