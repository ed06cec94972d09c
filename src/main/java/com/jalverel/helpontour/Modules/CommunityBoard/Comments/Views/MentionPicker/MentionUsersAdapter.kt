/*
 * Feeds the mention picker list from two inputs, a list of usernames and a loading flag. Assigning
 * either one rebuilds an internal list of cells and then refreshes the whole list. That list holds
 * one username cell per name, carrying its position in names, plus a trailing loading cell when
 * the flag is on. Tapping a username row reports that name's position through onItemSelection, so
 * callers can index back into their own data.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.jalverel.helpontour.UIConfigComponents.CommentsScreen

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

class MentionUsersAdapter(
    val recyclerView: RecyclerView,
    private val config: CommentsScreen.UsernamePicker
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val cellHeightDP = 40f

        private const val MENTION_CELL_TYPE = 0
        private const val LOADING_CELL_TYPE = 1
    }

    /**
     * Setting this and names back to back rebuilds the cells and redraws the list twice.
     */
    var isLoadingMode: Boolean = false
        set(value) {
            field = value
            updateCells()
        }

    var names: List<String> = emptyList()
        set(value) {
            field = value
            updateCells()
        }

    var onItemSelection: (Int) -> Unit = {}

    private var cells: List<Cell> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Total height of all rows, used to size the picker; for example, three names plus the loading
     * row give 4 × 40 = 160 dp.
     */
    val contentHeightDP get() = itemCount * cellHeightDP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            MENTION_CELL_TYPE -> {
                val cell = MentionUserCell(parent.context, config.item).apply { lparams(matchParent, dip(cellHeightDP)) }
                ItemViewHolder(cell)
            }
            else -> {
                val cell = MentionUserLoadingCell(parent.context, config.item).apply { lparams(matchParent, dip(cellHeightDP)) }
                LoadingViewHolder(cell)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Only username rows need binding, because the loading row shows no data.
            val cell = cells[position]
            holder.cell.textView.text = cell.value
            holder.cell.setOnClickListener {
                // Reports the index into names, not the adapter position; a cell without an index
                // ignores the tap.
                cell.index?.let { onItemSelection(it) }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (cells[position].type) {
            Cell.CellType.MENTION_CELL -> MENTION_CELL_TYPE
            Cell.CellType.LOADING_CELL -> LOADING_CELL_TYPE
        }
    }

    override fun getItemCount() = cells.count()

    private fun updateCells() {
        val cells = names.mapIndexed { index: Int, value: String -> Cell(Cell.CellType.MENTION_CELL, value, index) }.toMutableList()
        if (isLoadingMode) {
            cells.add(Cell(Cell.CellType.LOADING_CELL, null))
        }
        this.cells = cells
    }

    class ItemViewHolder(val cell: MentionUserCell) : RecyclerView.ViewHolder(cell)

    class LoadingViewHolder(val cell: MentionUserLoadingCell) : RecyclerView.ViewHolder(cell)
}
