package com.jalverel.helpontour.Modules.Updates.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.dip

/**
 * Spacing of the feed's rows: the category switch spans the full width with a gap below it, and
 * each other row is followed by a gap.
 */
class UpdatesItemOffsetDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Only a bottom offset is set: 24dp under the category switch and 32dp under every other
        // row, the last row included.
        if (view is CategorySwitchCell) {
            outRect.set(0, 0, 0, view.context.dip(24))
        } else {
            outRect.set(0, 0, 0, view.context.dip(32))
        }
    }
}
