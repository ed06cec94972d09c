/*
 * Spaces recycler items: category switch cells get no side inset and 24dp below, and every other
 * item gets 16dp on each side and 8dp below.
 */
package com.jalverel.helpontour.Modules.Tours

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Modules.Updates.views.CategorySwitchCell
import org.jetbrains.anko.dip

class TourItemOffsetDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (view is CategorySwitchCell) {
            // dip(0) is zero, so the switch cell spans the full width.
            val sideInset = view.context.dip(0)
            outRect.set(sideInset, 0, sideInset, view.context.dip(24))
        } else {
            outRect.set(view.context.dip(16), 0, view.context.dip(16), view.context.dip(8))
        }
    }
}
