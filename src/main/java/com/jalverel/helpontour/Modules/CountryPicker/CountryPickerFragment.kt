/*
 * Shows the country list inside a PickerView and reports the chosen country code. onCreate gets
 * the view model, passes in any preselected code and builds the adapter. onCreateView then
 * attaches the adapter, scrolls to the checked country and wires the cancel and row callbacks.
 */
package com.jalverel.helpontour.Modules.CountryPicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Modules.Picker.PickerView

import kotlin.properties.Delegates

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class CountryPickerFragment:Fragment() {
    private var viewModel: CountryPickerViewModel? = null
    var onClose: () -> Unit = {}

    var onItemSelection: (String) -> Unit = {}

    private var adapter: CountryPickerAdapter? = null

    /**
     * If this is set before onCreate, only the field changes because viewModel is still null;
     * onCreate later copies the stored value into the view model.
     */
    var selectedCountryCode: String? by Delegates.observable(null) {_, _, new ->
        viewModel?.let { it.selectedCountryCode = new }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keyed on the activity, so fragments of this class in the same activity share one view
        // model.
        viewModel = ViewModelProviders.of(activity!!, CountryPickerViewModelFactory(RegionInfoProvider.instance)).get(CountryPickerViewModel::class.java)
        viewModel?.selectedCountryCode = selectedCountryCode
        adapter = CountryPickerAdapter(viewModel!!.countryTitles)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ankoContext = object : AnkoComponent<CountryPickerFragment> {
            override fun createView(ui: AnkoContext<CountryPickerFragment>) = ui.ankoView({ PickerView(it) }, theme = 0) {}
        }
        val ui = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        val recyclerView = ui.recyclerView
        recyclerView?.adapter = adapter

        ui.onCancel = { onClose() }

        viewModel?.checkedCountryIndex?.let {
            recyclerView?.layoutManager?.scrollToPosition(it)
        }

        // A tap first closes the picker, then turns the row index into its country code for
        // onItemSelection.
        adapter?.onCountrySelection = {
            onClose()
            onItemSelection(viewModel!!.getCountryCode(it))
        }

        return ui
    }
}
