/*
 * Turns the repository's notifications into display rows and relays taps on those rows. The view
 * model observes the repository from init until onCleared, and rebuilds its rows on either of two
 * repository update events. The rows are published together with shownNotifications, so a row
 * position maps to the notification behind it. A tap marks that notification read and, if its data
 * yields a deep link, passes the link to onOpenDeepLink, which does nothing until assigned.
 */
package com.jalverel.helpontour.Modules.notifications

import android.os.Bundle
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.Misc.DeepLinkBuilder
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.Notification
import java.io.Serializable
import java.util.Locale
import java.util.Observable
import java.util.Observer

class NotificationsViewModel(
    private val notificationsManager: NotificationsManager
) : ViewModel(), Observer {

    private val _dataset = MutableLiveData<List<NotificationUIModel>>()
    private val _error = MutableLiveData<String?>()
    // The notifications behind the rows of dataset, in the same order
    private var shownNotifications: List<Notification> = emptyList()

    var onOpenDeepLink: (DeepLink) -> Unit = {}

    val dataset: LiveData<List<NotificationUIModel>> = _dataset
    val error: LiveData<String?> = _error

    init {
        notificationsManager.notificationsRepository.addObserver(this)
        // Builds rows at once so dataset holds a value before the first repository event arrives.
        this.updateDataset()
    }

    override fun onCleared() {
        super.onCleared()
        notificationsManager.notificationsRepository.deleteObserver(this)
    }

    fun reload() {
        // Only the error description is surfaced here, and it stays in error until dismissError
        // clears it.
        notificationsManager.reload { error ->
            _error.value = error.description
        }
    }

    fun dismissError() {
        _error.value = null
    }

    fun onClickOnMessage(position: Int) {
        // The message is marked read even when no deep link can be built from its data.
        this.onReadMessage(position)

        val message = shownNotifications.getOrNull(position) ?: return
        val data = message.data ?: return
        // Only serializable values can be carried over into the bundle
        val bundle = Bundle()
        for ((key, value) in data) {
            val serializable = value as? Serializable ?: continue
            bundle.putSerializable(key, serializable)
        }
        // A bundle with no usable keys simply yields no link, and the tap ends here.
        val link = DeepLinkBuilder().deepLinkFrom(bundle) ?: return
        this.onOpenDeepLink(link)
    }

    fun onReadMessage(position: Int) {
        val repository = notificationsManager.notificationsRepository
        val message = shownNotifications.getOrNull(position) ?: return
        repository.markAsRead(message.id)
    }

    private fun updateDataset() {
        val repository = notificationsManager.notificationsRepository
        // Notifications without text or send date are dropped, so list positions here can differ
        // from positions in the repository list; shownNotifications keeps the rows' own.
        val rows = (repository.notifications ?: emptyList<Notification>()).mapNotNull {

            val text = it.text ?: return@mapNotNull null
            val date = it.sentAt ?: return@mapNotNull null

            // The unread flag is the inverse of isMarkedAsRead. In an English locale, a date 90
            // seconds back gives "1 minute ago", shown as "1 MINUTE AGO".
            it to NotificationUIModel(
                it.title,
                text,
                DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString().uppercase(Locale.ENGLISH),
                !repository.isMarkedAsRead(it)
            )
        }
        // Assigned before dataset so observers of the new rows already index into the matching
        // list.
        shownNotifications = rows.map { it.first }
        _dataset.value = rows.map { it.second }
    }

    override fun update(observable: Observable?, arg: Any?) {

        // Any other event is ignored and leaves the rows as they are.
        when(arg) {

            is NotificationsRepository.DidUpdateReadNotificationIds -> updateDataset()
            is NotificationsRepository.DidUpdateNotification -> updateDataset()
        }
    }
}
