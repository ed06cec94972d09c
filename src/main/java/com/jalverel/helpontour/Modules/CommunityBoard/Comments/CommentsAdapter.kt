/*
 * Supplies the rows of the comments list: one comment cell per item and an optional trailing
 * loading cell, or a single placeholder row while displayNoItems is set. getItemCount and
 * getItemViewType must agree on this layout. onBindViewHolder wires each comment cell's taps to
 * the adapter's nullable callback properties, which the owner sets.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Components.LoadingCell
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentItemCell
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.CommentsSimpleTextCell
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen

class CommentsAdapter(
    private val cellBuilder: ChatMessageCellBuilder,
    private val config: CommentsScreen
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Plain properties: changing items or the display flags does not notify the RecyclerView, so
     * the owner must call a notify method afterwards.
     */
    var items: List<MessageUIModel> = emptyList()
    var displayNoItems: Boolean = false

    var displayLoadingCell = true
    var onLinkPressed: ((MessageUIModel.MessageURL) -> Unit)? = null
    var onReplyPressed: ((Int) -> Unit)? = null
    var onUsernamePressed: ((String, String?) -> Unit)? = null
    var onMoreButtonTap: ((Int) -> Unit)? = null

    companion object {
        private const val COMMENT_CELL_TYPE = 0
        private const val LOADING_CELL_TYPE = 1
        private const val NO_ITEMS_CELL_TYPE = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            COMMENT_CELL_TYPE -> CommentViewHolder(cellBuilder.createCell(parent.context))
            // The loading spinner takes its colour from the configured message body label colour.
            LOADING_CELL_TYPE -> LoadingViewHolder(LoadingCell(parent.context, config.messageItem.bodyLabel.color.hexToColor()))
            NO_ITEMS_CELL_TYPE -> NoItemsViewHolder(CommentsSimpleTextCell(parent.context))
            else -> CommentViewHolder(cellBuilder.createCell(parent.context))
        }
    }

    /**
     * With displayNoItems the list is a single row whatever items holds. Otherwise, for example, 3
     * items with displayLoadingCell give 4 rows.
     */
    override fun getItemCount() = when {
        !displayNoItems -> items.size + if (displayLoadingCell) 1 else 0
        else -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CommentViewHolder -> {
                val item = items[position]

                holder.cell.run {
                    setupWithItem(item)

                    onLinkTap = { this@CommentsAdapter.onLinkPressed?.invoke(it) }
                    onAutorTap = { this@CommentsAdapter.onUsernamePressed?.invoke(item.author, item.authorLink) }
                    // Passes the position captured at bind time, while the more button passes the
                    // item id instead.
                    onReplyButtonTap = { this@CommentsAdapter.onReplyPressed?.invoke(position) }
                    onMoreButtonTap = { this@CommentsAdapter.onMoreButtonTap?.invoke(item.id) }
                }
            }
            is NoItemsViewHolder -> {
                holder.cell.setText("No comments yet", config.infoLabel)
            }
        }
    }

    /**
     * The position just past the last item is the loading row. When displayLoadingCell is false,
     * that position is never counted, so no loading row appears.
     */
    override fun getItemViewType(position: Int) = when {
        displayNoItems -> NO_ITEMS_CELL_TYPE
        position == items.size -> LOADING_CELL_TYPE
        else -> COMMENT_CELL_TYPE
    }

    /**
     * Applies the same type rules, so it returns false for every row while displayNoItems is set.
     */
    fun isLoadingCell(position: Int) = getItemViewType(position) == LOADING_CELL_TYPE

    class CommentViewHolder(
        val cell: CommentItemCell
    ) : RecyclerView.ViewHolder(cell)

    class NoItemsViewHolder(
        val cell: CommentsSimpleTextCell
    ) : RecyclerView.ViewHolder(cell)

    class LoadingViewHolder(val cell: LoadingCell) : RecyclerView.ViewHolder(cell)
}
