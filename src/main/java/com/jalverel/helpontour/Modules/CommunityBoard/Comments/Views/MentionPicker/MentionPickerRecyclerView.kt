/*
 * A recycler view that refuses a press starting in its top padding above the scrolled content.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

import android.content.Context
import android.view.MotionEvent
import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7._RecyclerView

class MentionPickerRecyclerView(context: Context): _RecyclerView(context) {

    // Touches that start inside the empty top padding are not handled by the list
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Example: at offset 0 with paddingTop 2000, a down event at y 1500 gives 1500 < 2000, so
        // false is returned and the rest of that gesture is not delivered here.
        return if (e?.action ?: -1 == MotionEvent.ACTION_DOWN && computeVerticalScrollOffset() + (e!!.y) < paddingTop) {
            false
        } else {
            super.onTouchEvent(e)
        }
    }
}

inline fun ViewManager.mentionPickerRecyclerView(init: MentionPickerRecyclerView.() -> Unit = {}): MentionPickerRecyclerView {
    return ankoView({ MentionPickerRecyclerView(it) }, 0, init)
}
