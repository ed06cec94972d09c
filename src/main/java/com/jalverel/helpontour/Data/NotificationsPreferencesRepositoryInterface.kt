/*
 * Nullable string settings for notification state, implemented by PreferencesRepository.
 */
package com.jalverel.helpontour.Data

interface NotificationsPreferencesRepositoryInterface {

    var notifications: String?
    var readNotificationIds: String?
    var notificationsDateSinceLookForUnreadNotifications: String?

}
