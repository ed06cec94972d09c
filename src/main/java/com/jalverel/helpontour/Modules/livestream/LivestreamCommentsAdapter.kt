/*
 * Feeds a RecyclerView with one comment cell per message, optionally followed by a single 5dp-high
 * loading row. items and displayLoadingCell are public vars that set the row count. A row's type
 * depends only on whether its position equals items.size, and onBindViewHolder fills only comment
 * rows.
 */
package com.jalverel.helpontour.Modules.livestream

import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

class LivestreamCommentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: List<MessageUIModel> = emptyList()
    var displayLoadingCell = true

    /**
     * Compares only the position with items.size, so it reports true even when displayLoadingCell
     * is false.
     */
    fun isLoadingCell(position: Int) = getItemViewType(position) == LOADING_CELL_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LOADING_CELL_TYPE)
            LoadingViewHolder(RelativeLayout(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(matchParent, context.dip(5))
            })
        else
            LivestreamCommentViewHolder(LivestreamCommentViewCell(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is LivestreamCommentViewHolder -> {
                val item = items[position]
                holder.cell.setupWithItem(item)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: with 3 items and the loading row on, there are 4 rows, and position 3 is the
        // loading row.
        return if (displayLoadingCell)
            items.size + 1
        else
            items.size
    }

    override fun getItemViewType(position: Int): Int {
        // When displayLoadingCell is false, positions stop at items.size - 1, so every row is a
        // comment.
        return if (position == items.size) LOADING_CELL_TYPE else COMMENT_CELL_TYPE
    }

    class LivestreamCommentViewHolder(val cell: LivestreamCommentViewCell) : RecyclerView.ViewHolder(cell)
    class LoadingViewHolder(val cell: ViewGroup) : RecyclerView.ViewHolder(cell)

    companion object {
        private const val COMMENT_CELL_TYPE = 0
        private const val LOADING_CELL_TYPE = 1
    }
}
