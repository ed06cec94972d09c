/*
 * Creates a NotificationsViewModel around the given manager for any requested ViewModel class,
 * through an unchecked cast.
 */
package com.jalverel.helpontour.Modules.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class NotificationsViewModelFactory(private val notificationsManager: NotificationsManager) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = NotificationsViewModel(notificationsManager) as T
}
