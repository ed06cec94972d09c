/*
 * Loads the tour's sections through a tour request, builds one EventsViewModel per section, and
 * exposes the section titles, selected index, active section model, loading flag and error text as
 * LiveData. The constructor starts the first load. Each reload rebuilds the section models only
 * when the fetched sections differ from the stored ones; otherwise the active model just reloads
 * its events. Observers read the public getters, which wrap the private mutable fields.
 */
package com.jalverel.helpontour.Modules.Tours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.TourRequest
import com.jalverel.helpontour.Models.Tour
import com.jalverel.helpontour.Models.TourSection

class TourMasterViewModel : ViewModel() {
    private val _categories = MutableLiveData<List<String>>()
    private val _indexOfSelectedCategory = MutableLiveData<Int>()
    private val _activeCategory = MutableLiveData<EventsViewModel>()
    private val _networkError = MutableLiveData<String>()
    private val _isLoading = MutableLiveData<Boolean>()

    /**
     * Built together with categoriesData, so position i holds the model for section i, which
     * switchCategory relies on.
     */
    private var viewModels = emptyList<EventsViewModel>()
    private var categoriesData = emptyList<TourSection>()

    init {
        _categories.value = emptyList()
        _indexOfSelectedCategory.value = null
        _activeCategory.value = null

        reloadCategoriesAndData()
    }

    val isLoading: LiveData<Boolean> get() = _isLoading
    val categories: LiveData<List<String>> get() = _categories
    val indexOfSelectedCategory: LiveData<Int> get() = _indexOfSelectedCategory
    val activeCategory: LiveData<EventsViewModel> get() = _activeCategory
    val networkError: LiveData<String> get() = _networkError

    fun reloadCategoriesAndData() {
        // When the sections are unchanged, only the current category's events are refreshed
        reloadCategories { categoryChanged ->
            if (!categoryChanged) {
                activeCategory.value?.loadEvents()
            }
        }
    }

    fun switchCategory(index: Int) {
        // Indexes at or past the model count are ignored, so every switch does nothing until
        // sections have loaded.
        if (index >= viewModels.size) return

        _indexOfSelectedCategory.value = index
        _activeCategory.value = viewModels[index]
    }

    fun dismissError() {
        _networkError.value = null
    }

    /**
     * On failure only the loading flag and error text are set and onComplete is not called, so no
     * events are reloaded.
     */
    private fun reloadCategories(onComplete: (Boolean) -> Unit) {
        _isLoading.value = true

        TourRequest().execute(object : TourRequestInterface.Completion {
            override fun success(tour: Tour?) {
                _isLoading.value = false

                val categories =  tour?.tourSections ?: emptyList()
                // This is list equality, checked element by element. On a first load that returns
                // no sections, both sides are empty, so nothing is rebuilt and activeCategory
                // stays null.
                val categoryChanged = categoriesData != categories

                if (categoryChanged) {
                    categoriesData = categories
                    fillFeed(categories)
                }
                onComplete(categoryChanged)
            }

            override fun failure(error: ApiError) {
                _isLoading.value = false
                _networkError.value = error.description
            }
        })
    }

    private fun fillFeed(categories: List<TourSection>) {
        viewModels = categories.map { EventsViewModel(it.eventsUrl) }
        // Set before the titles and index, so activeCategory observers fire first. With no
        // sections it becomes null and the safe call below does nothing.
        _activeCategory.value = viewModels.firstOrNull()
        _activeCategory.value?.loadEvents()

        _categories.value = categories.map { it.title }
        // Reset to 0 on every rebuild, even when the list is empty.
        _indexOfSelectedCategory.value = 0
    }
}
