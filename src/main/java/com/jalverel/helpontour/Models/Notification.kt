package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A message of the notification centre.
 */
data class Notification(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("sent_at") val sentAt: Date? = null,
    /** The deep link fields of the message. */
    @SerializedName("data") val data: Map<String, Any?>? = null
)
