/*
 * Shows tour events grouped by category, driven by an activity-scoped master view model that
 * exposes one child view model per active category. When the active category changes, observers
 * move from the previous child to the new one, so only one child's events, spinner and errors
 * reach the adapter. Each resume reloads categories and data. Adapter callbacks send event taps to
 * onEventSelect as event ids and send category switches back to the master. The empty view and
 * spinner are recomputed from both master and child state whenever any related LiveData fires.
 */
package com.jalverel.helpontour.Modules.Tours

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

class TourFragment : ToolbarNavigation.NavigationChildFragment() {

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    private lateinit var masterViewModel: TourMasterViewModel

    /**
     * Kept so its observers can be removed on the next category change; otherwise the old category
     * would keep overwriting the adapter.
     */
    private var previousActiveViewModel: EventsViewModel? = null
    /**
     * Holds at most one dialog, because displayError dismisses the previous dialog before creating
     * a new one.
     */
    private var networkErrorDialog: AlertDialog? = null

    private var view: TourView? = null

    private val adapter = EventsAdapter(this)

    /**
     * Receives an event id, not an adapter position; the default does nothing.
     */
    var onEventSelect: (Int) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity lets the master view model outlive this fragment; activity!!
        // throws if the fragment is not attached.
        masterViewModel = ViewModelProviders
                .of(activity!!, TourViewModelFactory())
                .get(TourMasterViewModel::class.java)

        setupViewModel()
    }

    override fun onResume() {
        super.onResume()
        masterViewModel.reloadCategoriesAndData()
    }

    override fun onDestroy() {
        // The error stays in the activity's view model, so the next fragment shows it again.
        networkErrorDialog?.dismiss()
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        toolbarConfiguration.title = HelpOnTourToolbarConfig.setAsImageOrTitle(
                ArtistConfig.shared.tour.imageTitle,
                ArtistConfig.shared.tour.title,
                ArtistConfig.shared.navigationTitle.oneLine.title
        )

        val ankoContext = object : AnkoComponent<TourFragment> {
            override fun createView(ui: AnkoContext<TourFragment>): TourView {
                return ui.ankoView({ TourView(it) }, theme = 0) {}
            }
        }

        view = ankoContext.createView(AnkoContext.create(inflater.context, this))
        view?.recyclerView?.adapter = adapter

        // The active category turns the tapped position into an event id; if there is no active
        // category or no id, onEventSelect is not called.
        this.adapter.onEventSelection = {
            masterViewModel.activeCategory.value?.getEventId(it)?.let(onEventSelect)
        }

        // loadEvents runs on whatever activeCategory holds after the switch.
        this.adapter.onChangeSelectedCategory = {
            masterViewModel.switchCategory(it)
            masterViewModel.activeCategory.value?.loadEvents()
        }

        return view
    }

//MARK: - Private functions

    private fun setupViewModel() {

        // With no active category there are no child observers to trigger a refresh, so the empty
        // and loading state is recomputed here directly.
        masterViewModel.activeCategory.observe(this) {
            previousActiveViewModel?.let(this::clearChildViewModelObservers)
            if (it != null) {
                setChildViewModelObservers(it)
            } else {
                updateEmptyScreenViewAndActivityIndicatorState()
            }

            previousActiveViewModel = it
        }

        masterViewModel.categories.observe(this) {
            adapter.categories = it
        }

        masterViewModel.isLoading.observe(this) {
            updateEmptyScreenViewAndActivityIndicatorState()
        }

        masterViewModel.indexOfSelectedCategory.observe(this) {
            adapter.selectedCategoryIndex = it
        }

        masterViewModel.networkError.observe(this) {
            if (it != null) displayError(it)
        }
    }

    /**
     * Each of the three streams must be detached, or a stale category could still push events,
     * spinner state or errors into this screen.
     */
    private fun clearChildViewModelObservers(childViewModel: EventsViewModel) {
        childViewModel.events.removeObservers(this)
        childViewModel.activityIndicator.removeObservers(this)
        childViewModel.networkError.removeObservers(this)
    }

    private fun setChildViewModelObservers(childViewModel: EventsViewModel) {
        childViewModel.events.observe(this) {
            // A null event list becomes an empty array, so the adapter always has a non-null
            // dataset.
            adapter.dataset = it ?: emptyArray()
            adapter.notifyDataSetChanged()
            updateEmptyScreenViewAndActivityIndicatorState()
        }

        childViewModel.activityIndicator.observe(this) {
            updateEmptyScreenViewAndActivityIndicatorState()
        }

        childViewModel.networkError.observe(this) {
            if (it != null) displayError(it)
        }
    }

    /**
     * Example: master not loading, child spinner on, no events, one category: showEmpty is true
     * and the spinner is shown while the empty view is hidden. With two or more categories,
     * showEmpty is false and both views are hidden.
     */
    private fun updateEmptyScreenViewAndActivityIndicatorState() {
        val isLoading = masterViewModel.isLoading.value ?: false
        val isActivityIndicatorShown = isLoading ||
                masterViewModel.activeCategory.value?.activityIndicator?.value == true

        val hasEvents = masterViewModel.activeCategory.value?.events?.value?.isNotEmpty() == true
        val showEmpty = !hasEvents && (masterViewModel.categories.value?.size ?: 0) < 2

        view?.emptyScreenView?.visibility = if (showEmpty && !isActivityIndicatorShown) View.VISIBLE else View.GONE
        view?.progressBar?.visibility = if (isActivityIndicatorShown && showEmpty) View.VISIBLE else View.GONE
    }

    private fun displayError(error: String) {
        // Dismissing first stops errors from the master and the child from stacking dialogs.
        networkErrorDialog?.dismiss()

        networkErrorDialog = AlertDialog.Builder(context).create()

        networkErrorDialog?.setMessage(error)
        networkErrorDialog?.setButton(DialogInterface.BUTTON_NEUTRAL, "OK") { dialog, _ ->
            dialog.dismiss()
            // Both errors are cleared on OK; otherwise the value still held in the LiveData would
            // show again when it is next observed.
            masterViewModel.activeCategory.value?.dismissErrorMessage()
            masterViewModel.dismissError()
        }
        networkErrorDialog?.show()
    }
}
