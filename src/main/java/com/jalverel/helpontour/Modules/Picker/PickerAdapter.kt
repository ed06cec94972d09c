/*
 * Backs the picker list with either a single loading cell or one text cell per item, depending on
 * isLoadingMode. Changing items or selectedIndex rebinds every row. Switching mode detaches and
 * reattaches the adapter so that holders of the other kind get created. Taps report the row
 * position through onItemSelection.
 */
package com.jalverel.helpontour.Modules.Picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.R
import kotlin.properties.Delegates
import org.jetbrains.anko.backgroundColorResource

class PickerAdapter(val recyclerView: RecyclerView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Re-attach the adapter so view holders are recreated for the new mode
    var isLoadingMode: Boolean by Delegates.observable(false){ _, _, _ ->
        recyclerView.adapter = null
        recyclerView.adapter = this
    }

    var items: List<String> by Delegates.observable(listOf<String>()){ _, _, _ ->
        notifyDataSetChanged()
    }

    var onItemSelection: (position: Int) -> Unit = {}

    var selectedIndex: Int? by Delegates.observable<Int?>(null){ _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * getItemViewType is not overridden, so each holder's kind is fixed by the mode at creation
     * time. This is why a mode switch has to rebuild the holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isLoadingMode){
            LoadingViewHolder(PickerLoadingItemCell(parent.context))
        } else {
            ItemViewHolder(PickerItemCell(parent.context))
        }
    }

    /**
     * Loading holders are left unbound; only item holders get their text, click handler and
     * background.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PickerAdapter.ItemViewHolder)?.also { holder ->
            holder.cell.textView.text = items[position]
            // The listener captures the position it was bound with, which stays valid because
            // every change to items triggers a full rebind.
            holder.cell.setOnClickListener { onItemSelection(position) }
            // Only the row whose position equals selectedIndex gets the black17 background:
            // selectedIndex 2 highlights row 2, and null leaves every row transparent.
            holder.cell.backgroundColorResource =
                    if (selectedIndex == null || position != selectedIndex) R.color.transparent else R.color.black17
        }
    }

    override fun getItemCount(): Int {
        // In loading mode the count is 1 whatever items holds, so exactly one loading cell is
        // shown.
        return if (isLoadingMode) 1 else items.size
    }

    class ItemViewHolder(val cell: PickerItemCell): RecyclerView.ViewHolder(cell)

    class LoadingViewHolder(val cell: PickerLoadingItemCell): RecyclerView.ViewHolder(cell)
}
