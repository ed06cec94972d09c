package com.jalverel.helpontour.Modules.notifications

/**
 * One row of the notification centre: [date] is already formatted for display.
 */
class NotificationUIModel(val title: String?, val text: String, val date: String, val isUnread: Boolean)
