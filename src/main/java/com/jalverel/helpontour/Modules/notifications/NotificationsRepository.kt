/*
 * Persists notifications and their read state in a preferences store and broadcasts
 * java.util.Observable events when they are written. The list is stored as Gson JSON, the read ids
 * as a comma-separated string, and the unread cut-off date as formatted text. A notification
 * counts as read if it was sent before the cut-off date or if its id is in the read list.
 */
package com.jalverel.helpontour.Modules.notifications

import com.jalverel.helpontour.Data.NotificationsPreferencesRepositoryInterface
import com.jalverel.helpontour.Models.Notification
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Observable

class NotificationsRepository(private val preferencesRepository: NotificationsPreferencesRepositoryInterface)
    :Observable() {
    /**
     * One pattern serves both the Gson date format and the stored cut-off date.
     */
    private val dateFormat=SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)

    private val gson:Gson = GsonBuilder().setDateFormat(dateFormat.toPattern()).create()

    var notifications:List<Notification>?
        get() {
            val encoded=preferencesRepository.notifications
            encoded ?: return null
            // Malformed JSON yields null, the same as no stored value.
            return try {
                // The TypeToken keeps the generic element type that erasure would otherwise lose.
                val type= object : TypeToken<ArrayList<Notification>>() {}.type
                gson.fromJson<List<Notification>>(encoded,type)
            } catch (e:Exception) {
                null
            }
        }
        set(value) {
            if(value != null) {
                preferencesRepository.notifications=gson.toJson(value)
            } else {
                preferencesRepository.notifications=null
            }
            // Observable only delivers notifyObservers after setChanged; the event is sent for
            // null writes as well.
            setChanged()
            notifyObservers(DidUpdateNotification())
            clearChanged()
        }

    var dateSinceLookForUnreadNotifications:Date?
        get() {
            val stringValue=preferencesRepository.notificationsDateSinceLookForUnreadNotifications ?: return null
            // Throws ParseException if the stored text does not match the pattern.
            return dateFormat.parse(stringValue)
        }
        set(value) {
            if(value == null) preferencesRepository.notificationsDateSinceLookForUnreadNotifications=null
            else preferencesRepository.notificationsDateSinceLookForUnreadNotifications=dateFormat.format(value)
        }

    /**
     * True as soon as any notification is unread; a null or empty list gives false. Each call
     * decodes the JSON, and every isMarkedAsRead call reads the preferences again.
     */
    val hasUnreanNotifications:Boolean
        get() {
            notifications?.let {
                it.forEach {
                    if(!isMarkedAsRead(it)) {
                        return true
                    }
                }
            }

            return false
        }

    fun isMarkedAsRead(notification: Notification):Boolean {
        dateSinceLookForUnreadNotifications?.let {
            // A null sentAt makes the expression null, which is not false, so such a notification
            // counts as read. With a cut-off of 10:00, one sent at 9:59 is read, and one sent at
            // 10:01 falls through to the id check.
            if(notification.sentAt?.before(it) != false) {
                return true
            }
        }

        return readNotificationIds.contains(notification.id)
    }


    private var readNotificationIds:List<Int>
        get() {
            val notificationIds=preferencesRepository.readNotificationIds
            if(notificationIds.isNullOrEmpty()) return listOf()
            // Entries that do not parse are dropped; for example "3,,x,7" gives [3, 7].
            return notificationIds.split(",").mapNotNull { it.toIntOrNull() }
        }
        set(value) {
            val notificationIds=value.joinToString(",")
            preferencesRepository.readNotificationIds=notificationIds
            setChanged()
            notifyObservers(DidUpdateReadNotificationIds())
            clearChanged()
        }

    fun markAsRead(id:Int) {
        // An id already present causes no write and no DidUpdateReadNotificationIds event.
        if(readNotificationIds.contains(id)) return
        readNotificationIds=readNotificationIds.toMutableList().apply { add(id) }
    }
    
    class DidUpdateNotification
    class DidUpdateReadNotificationIds
}
