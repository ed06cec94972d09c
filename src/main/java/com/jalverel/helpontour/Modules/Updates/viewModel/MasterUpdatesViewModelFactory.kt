/*
 * Supplies MasterUpdatesViewModel to a ViewModelProvider. It wraps the given FeedCategoryRequest
 * in a new PostsNetworkService and passes the user policy through; modelClass is not consulted.
 */
package com.jalverel.helpontour.Modules.Updates.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.API.PostsNetworkService
import com.jalverel.helpontour.API.Requests.FeedCategoryRequest
import com.jalverel.helpontour.Misc.userpolicy.UserPolicy

class MasterUpdatesViewModelFactory(
    private val feedCategoryRequest: FeedCategoryRequest,
    private val userPolicy: UserPolicy
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MasterUpdatesViewModel(
            PostsNetworkService(feedCategoryRequest),
            userPolicy
        ) as T
}
