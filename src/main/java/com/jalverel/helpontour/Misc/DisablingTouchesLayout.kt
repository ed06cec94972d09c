/*
 * A relative layout that can swallow every touch meant for its children while the flag is off.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import android.view.MotionEvent
import org.jetbrains.anko._RelativeLayout

class DisablingTouchesLayout(context: Context): _RelativeLayout(context) {
    var isTouchesEnabled: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercepting sends the events to this layout's own touch handling, so no child receives
        // them.
        if (!isTouchesEnabled) {
            return true
        }

        return super.onInterceptTouchEvent(ev)
    }
}
