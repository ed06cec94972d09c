/*
 * Creates LivestreamViewModel for ViewModelProvider and passes along the constructor values it
 * holds.
 */
package com.jalverel.helpontour.Modules.livestream

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.MessagesStore

class LivestreamViewModelFactory(private val playbackUrl: Uri,
                                 private val livestreamId: Int,
                                 private val chatId: Int,
                                 private val urlString: String,
                                 private val messagesStore: MessagesStore,
                                 private val currentUserId: Int?
): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so the unchecked cast holds only when the provider asks for
        // LivestreamViewModel.
        return LivestreamViewModel(playbackUrl, livestreamId, chatId, urlString, messagesStore, currentUserId) as T
    }
}
