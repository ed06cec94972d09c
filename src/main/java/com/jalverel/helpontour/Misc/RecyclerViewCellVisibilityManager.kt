/*
 * Registers a child-attach listener on the list once, at construction, and forwards each attached
 * child's adapter position to onCellDisplayed. The list is held weakly, so this object does not
 * keep it alive. If the list is already gone at construction, nothing is registered. Positions are
 * reported again whenever a cell re-attaches, such as when scrolling back to it.
 */
package com.jalverel.helpontour.Misc

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Reports the adapter position of each cell of a list as it comes on screen.
 */
class RecyclerViewCellVisibilityManager(private val recyclerView: WeakReference<RecyclerView>) {
    /**
     * Null means positions are worked out but nothing is notified.
     */
    var onCellDisplayed: ((Int) -> Unit)? = null

    init {
        recyclerView.get()?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Returns without reporting when the list has been collected.
                val position = recyclerView.get()?.getChildAdapterPosition(view) ?: return
                // NO_POSITION children have no adapter position to report and are skipped.
                if (position != RecyclerView.NO_POSITION) onCellDisplayed?.invoke(position)
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }
}
