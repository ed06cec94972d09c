/*
 * These are FirebaseAnalytics extensions that log link opens and push-notification opens as named
 * events. Link events always carry the URL and add the tracking info as a string only when it is
 * non-null. Push events copy the title and body only when they are present. User info is put in
 * unconditionally.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

fun FirebaseAnalytics.logEventLink(link: String, trackingInfo: Any?) {
    val params: Bundle = Bundle().apply {
        putString("url", link)
        trackingInfo?.let {
            putString("tracking_info", it.toString())
        }
    }
    logEvent("open_event_link", params)
}

fun FirebaseAnalytics.logExternalLink(link: String, trackingInfo: Any?) {
    val params: Bundle = Bundle().apply {
        putString("url", link)
        trackingInfo?.let {
            putString("tracking_info", it.toString())
        }
    }
    logEvent("open_external_link", params)
}

fun FirebaseAnalytics.logOpenPush(pushBundle: Bundle) {
    val params: Bundle = Bundle()

    val title = pushBundle.pushNotificationTitle()
    val message = pushBundle.pushNotificationMessage()
    val userInfo = pushBundle.pushNotificationUserInfo()

    title?.let {
        params.putString("push_title", it)
    }
    message?.let {
        params.putString("push_body", it)
    }
    // This is stored even when null. A null value still creates the key in the Bundle.
    params.putString("push_user_info", userInfo)

    logEvent("open_push_notification", params)
}

private const val kOpenEventLink = "open_event_link"
private const val kOpenExternalLink = "open_external_link"
private const val kOpenPushNotification = "open_push_notification"
