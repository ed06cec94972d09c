/*
 * Shows a list of strings in a picker inside a modal dialog and passes the chosen index back.
 * PickerFragment keeps items, selectedIndex and the loading mode itself, and forwards each change
 * to its adapter once the view exists. Values set earlier are copied onto the adapter when
 * onCreateView builds it. showPicker makes both closing and choosing dismiss the dialog.
 */
package com.jalverel.helpontour.Modules.Picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.ModalDialog.ModalDialogFragment
import kotlin.properties.Delegates
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

/**
 * Shows [items] in a picker in a modal over the fragment, at [selectedIndex]; a choice closes it
 * before it goes to [onItemSelected].
 */
fun Fragment.showPicker(items: List<String>, selectedIndex: Int?, tag: String, onItemSelected: (Int) -> Unit) {
    val modalDialog = ModalDialogFragment()
    val picker = PickerFragment()
    modalDialog.setContentFragment(picker)

    picker.onClose = {
        modalDialog.dismiss()
    }

    // These setters run before the picker's view exists, so the adapter is still null and the
    // values wait in the fragment. scrollToIndex likewise only stores the index at this point.
    picker.items = items
    picker.selectedIndex = selectedIndex
    if (selectedIndex != null) {
        picker.scrollToIndex(selectedIndex)
    }
    // The dialog is dismissed before the caller's callback receives the index.
    picker.onItemSelected = {
        modalDialog.dismiss()
        onItemSelected(it)
    }

    // If the fragment has no fragment manager, nothing is shown.
    fragmentManager?.beginTransaction()?.apply {
        modalDialog.show(this, tag)
    }
}

class PickerFragment : Fragment() {

    /**
     * Stays null until onCreateView builds it, and the observable properties below skip forwarding
     * while it is null.
     */
    internal var pickerAdapter: PickerAdapter? = null

    var onClose = {}

    var onItemSelected: (Int) -> Unit = { _ -> }

    var isLoadingMode: Boolean by Delegates.observable(false){ _, _, value ->
        pickerAdapter?.isLoadingMode = value
    }

    var items: List<String> by Delegates.observable(listOf<String>()) { _, _, value ->
        pickerAdapter?.items = value
    }

    var selectedIndex: Int? by Delegates.observable<Int?>(null){ _, _, value ->
        pickerAdapter?.selectedIndex = value
    }

    /**
     * Null before the view is created or when the view is not a PickerView.
     */
    private val castedView get() = view as? PickerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<PickerFragment> {
            override fun createView(ui: AnkoContext<PickerFragment>): PickerView {
                return ui.ankoView({ PickerView(it) }, theme = 0) {}
            }
        }
        return ankoContext.createView(AnkoContext.create(inflater.context, this, false)).also {
            // The adapter is only wired up when PickerView has a recycler view; otherwise the
            // stored values are never applied.
            it.recyclerView?.also { recyclerView ->
                val adapter = PickerAdapter(recyclerView)
                pickerAdapter = adapter
                recyclerView.adapter = adapter
                adapter.onItemSelection = {
                    onItemSelected(it)
                }
                adapter.items = items.toList()
                adapter.isLoadingMode = isLoadingMode
                // Applies any scroll requested through scrollToIndex before the view existed.
                positionToScroll?.also { recyclerView.scrollToPosition(it) }
                if (selectedIndex != null) {
                    adapter.selectedIndex = selectedIndex
                }
            }
            it.onCancel = { onClose() }
        }
    }

    private var positionToScroll: Int? = null

    /**
     * Remembers the index so onCreateView can reapply it, and scrolls immediately if the view
     * already exists.
     */
    fun scrollToIndex(index: Int){
        positionToScroll = index
        castedView?.recyclerView?.scrollToPosition(index)
    }
}
