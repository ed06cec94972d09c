/*
 * Reads push notification fields from a Bundle: title, message, and the remaining string entries
 * as JSON.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import com.google.gson.Gson

fun Bundle.pushNotificationTitle(): String? = getString("notificationTitle")

fun Bundle.pushNotificationMessage(): String? = getString("notificationMessage")

fun Bundle.pushNotificationUserInfo(): String {
    val parameters = mutableMapOf<String, String>()

    // Title and message are skipped and non-string values are dropped, so {notificationTitle,
    // id="5"} gives {"id":"5"}, and an empty bundle gives "{}".
    for (key in keySet()) {
        if (key == "notificationTitle") continue
        if (key == "notificationMessage") continue

        getString(key)?.let {
            parameters[key] = it
        }
    }

    return Gson().toJson(parameters)
}
