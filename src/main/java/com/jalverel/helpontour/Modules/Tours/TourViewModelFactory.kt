/*
 * Returns a new TourMasterViewModel whatever class is asked for, cast unchecked to T.
 */
package com.jalverel.helpontour.Modules.Tours

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TourViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>) =
            TourMasterViewModel() as T
}
