/*
 * Shows tour events as a RecyclerView list with an optional category switch row above them. Two
 * sections are flattened into one position range: the categories section holds one row when there
 * is more than one category, and the items section holds one row per dataset entry. The section
 * index doubles as the view type, so getItemViewType, onCreateViewHolder and onBindViewHolder
 * agree on which holder a position gets. Taps are reported through the callback properties, and
 * item taps are given as dataset indexes.
 */
package com.jalverel.helpontour.Modules.Tours

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Modules.Updates.views.CategorySwitchCell
import com.jalverel.helpontour.R

class EventsAdapter(private val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val CATEGORIES_SECTION = 0
        private const val ITEMS_SECTION = 1

        private const val numberOfSections: Int = 2
    }

    class ItemViewHolder(
        val tourCell: TourCell
    ) : RecyclerView.ViewHolder(tourCell)

    class CategoriesViewHolder(
        val view: CategorySwitchCell
    ) : RecyclerView.ViewHolder(view)

    /**
     * Assigning dataset or categories does not refresh the list by itself; the adapter reads them
     * on its next count and bind.
     */
    var dataset: Array<EventUIModel> = arrayOf()
    var onEventSelection: (Int) -> Unit = {}

    var categories: List<String> = listOf()
    var selectedCategoryIndex : Int? = null
    var onChangeSelectedCategory: (Int) -> Unit = {}

    /**
     * For example, 3 categories and 5 events give 1 and 5; a single category gives 0 rows for its
     * section.
     */
    private fun getItemCountForSection(section: Int) : Int {
        return when(section) {
            ITEMS_SECTION -> dataset.size
            CATEGORIES_SECTION -> if(categories.size > 1) 1 else 0
            else -> 0
        }
    }

    /**
     * Subtracts the rows of all earlier sections: with the category row shown, flat position 1 is
     * item 0; without it, flat position 1 is item 1.
     */
    private fun positionInSection(section: Int, flatPosition: Int) : Int {
        var numberOfItemsBeforeSection = 0
        for (i in 0 until section) {
            numberOfItemsBeforeSection += getItemCountForSection(i)
        }

        return flatPosition - numberOfItemsBeforeSection
    }

    override fun getItemViewType(position: Int): Int {
        var divisorPosition = 0
        for (sectionId in 0 until numberOfSections) {
            val sectionRange = (divisorPosition until divisorPosition + getItemCountForSection(sectionId))
            if(position in sectionRange) {
                return sectionId
            }
            // For an empty section, last is one below the start, so divisorPosition stays
            // unchanged and the next section starts at the same place.
            divisorPosition = sectionRange.last + 1
        }

        // Only reached for positions past the total count.
        return ITEMS_SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // The item_tour layout's root must be a TourCell, or the cast throws.
            ITEMS_SECTION -> ItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tour, parent, false) as TourCell
            )
            else -> {
                CategoriesViewHolder(
                    CategorySwitchCell(
                        parent.context,
                        ArtistConfig.shared.tour.segmentedControl)
                )
            }
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            ITEMS_SECTION -> {
                val itemViewHolder = holder as ItemViewHolder
                val positionInSection = positionInSection(ITEMS_SECTION, position)
                val element = dataset[positionInSection]
                itemViewHolder.tourCell.locationTextView.text = element.venue
                itemViewHolder.tourCell.venueTextView.text = element.location
                itemViewHolder.tourCell.monthTextView.text = element.month
                itemViewHolder.tourCell.dateTextView.text = element.date

                // Passes the index into dataset, not the flat adapter position.
                itemViewHolder.tourCell.setOnClickListener { onEventSelection(positionInSection) }
            }
            CATEGORIES_SECTION -> {
                val categoryHolder = holder as CategoriesViewHolder
                // With no selection made, the first category is shown as selected.
                categoryHolder.view.setupItems(categories, selectedCategoryIndex ?: 0)
                categoryHolder.view.onClick = { index -> onChangeSelectedCategory(index) }
            }
        }
    }

    // Total number of items across all sections (invoked by the layout manager)
    override fun getItemCount(): Int {
        var numberOfItems = 0
        for(section in 0 until numberOfSections) {
            numberOfItems += getItemCountForSection(section)
        }

        return numberOfItems
    }
}
