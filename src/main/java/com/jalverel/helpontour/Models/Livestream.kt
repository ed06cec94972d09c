/*
 * Gson-mapped livestream record whose flags derive from its timestamp strings and group name; Java
 * serialization of it only succeeds if the nested Chat is serializable too.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Livestream(
        @SerializedName("id") val id: Int,
        @SerializedName("playback_url") var playbackUrl: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("live_status_title") var liveStatusTitle: String? = null,
        @SerializedName("started_at") var startedAt: String? = null,
        @SerializedName("finished_at") var finishedAt: String? = null,
        @SerializedName("chat") var chat: Chat? = null,
        @SerializedName("livestream_group") var livestreamGroup: String? = null,
) : Serializable {

    /**
     * Ongoing from its start time until a finish time is set.
     */
    val isOngoing: Boolean
        get() {
            // Only presence is checked; the timestamp text is never parsed.
            return this.startedAt != null && this.finishedAt == null
        }

    val onlyForSubscribers: Boolean
        get() {
            // Kotlin's equals on a nullable String gives false when the group is null.
            return this.livestreamGroup.equals("subscribers")
        }
}
