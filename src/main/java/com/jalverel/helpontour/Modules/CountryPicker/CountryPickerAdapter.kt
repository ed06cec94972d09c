/*
 * Feeds a list of country titles into a RecyclerView, one CountryPickerCell per row, and reports a
 * tapped row by calling onCountrySelection with its position.
 */
package com.jalverel.helpontour.Modules.CountryPicker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class CountryPickerAdapter(val countries: List<String>): RecyclerView.Adapter<CountryPickerAdapter.CountryPickerViewHolder>() {
    var onCountrySelection: (Int) -> Unit = {}

    class CountryPickerViewHolder(val countryPickerCell: CountryPickerCell): RecyclerView.ViewHolder(countryPickerCell)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryPickerViewHolder {
        return CountryPickerViewHolder(CountryPickerCell(parent.context))
    }

    override fun getItemCount() = countries.size
    override fun onBindViewHolder(holder: CountryPickerViewHolder, position: Int) {
        holder.countryPickerCell.textView.text = countries[position]
        // The click passes the row position, which indexes both countries and the view model's
        // country list, since the titles are mapped from it in the same order.
        holder.countryPickerCell.setOnClickListener { onCountrySelection(position) }
    }
}
