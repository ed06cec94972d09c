/*
 * Fetches feed categories, builds one UpdatesViewModel per category and exposes the category
 * titles, the selected index and the active feed as LiveData for the screen. Construction starts
 * the first fetch. A later reload rebuilds the feeds only when the fetched list differs from the
 * stored one; otherwise it asks the active feed to load its posts again. Failures are published
 * through error until onAlertErrorDismiss resets it to None.
 */
package com.jalverel.helpontour.Modules.Updates.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.PostsNetworkService
import com.jalverel.helpontour.API.Requests.FeedCategoryRequest
import com.jalverel.helpontour.Misc.userpolicy.UserPolicy
import com.jalverel.helpontour.Models.FeedCategory

class MasterUpdatesViewModel(
    private val networkService: PostsNetworkService,
    private val userPolicy: UserPolicy
) : ViewModel() {
    val categories: LiveData<List<String>>
            get() = _categories
    val indexOfSelectedCategory: LiveData<Int?>
            get() = _indexOfSelectedCategory
    val activeFeed: LiveData<UpdatesViewModel?>
            get() = _activeFeed
    val error: LiveData<UpdatesError>
            get() = _error

    /**
     * Index-aligned with _categories: entry i is the feed for title i, which switchSortOrder
     * relies on.
     */
    private var viewModels: List<UpdatesViewModel> = emptyList()
    private val _categories: MutableLiveData<List<String>> = MutableLiveData()
    private val _indexOfSelectedCategory: MutableLiveData<Int?> = MutableLiveData()
    private val _activeFeed: MutableLiveData<UpdatesViewModel?> = MutableLiveData()
    private val _error: MutableLiveData<UpdatesError> = MutableLiveData()
    private var categoriesData: List<FeedCategory> = emptyList()

    init {
        _categories.value = emptyList()
        _indexOfSelectedCategory.value = null
        _activeFeed.value = null
        reloadCategoriesAndData()
    }

    fun reloadCategoriesAndData() {
        reloadCategories { categoriesChanged ->
            if (!categoriesChanged) {
                // When the categories changed, fillFeed has already loaded the new first feed, so
                // posts are refreshed here only in the unchanged case.
                activeFeed.value?.loadPosts()
            }
        }
    }

    fun switchSortOrder(index: Int) {
        // Indices past the current feed list are ignored and leave the selection unchanged.
        if (index >= viewModels.size) return
        _indexOfSelectedCategory.value = index
        _activeFeed.value = viewModels[index]
    }

    fun onAlertErrorDismiss() {
        _error.value = UpdatesError.None
    }


    private fun reloadCategories(onComplete: (Boolean) -> Unit) {
        networkService.loadFeedCategories(object : FeedCategoryRequest.Completion {
            override fun success(categories: List<FeedCategory>) {
                // Uses list equality, so a reload that returns equal categories keeps the existing
                // feeds and their state.
                val hasChanged = categoriesData != categories
                if (hasChanged) {
                    categoriesData = categories
                    fillFeed(categoriesData)
                }
                onComplete(hasChanged)
            }

            override fun failure(error: ApiError) {
                // onComplete is not called on failure, so the active feed's posts are not
                // reloaded.
                _error.value = error.toUpdatesError()
            }
        })
    }

    private fun fillFeed(categories: List<FeedCategory>) {
        viewModels = categories.map {
            UpdatesViewModel(
                it.title, it.link,
                networkService, userPolicy
            )
        }
        _activeFeed.value = viewModels.firstOrNull()
        _activeFeed.value?.loadPosts()
        _categories.value = categories.map { it.title }
        _indexOfSelectedCategory.value = 0
    }
}
