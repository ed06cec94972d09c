/*
 * Turns the key/value extras of an incoming push into a typed deep link, choosing the model from
 * the "type" entry.
 */
package com.jalverel.helpontour.Misc

import android.os.Bundle
import android.util.Log
import com.jalverel.helpontour.Models.BrowserDeepLink
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.Models.PostDeepLink
import com.jalverel.helpontour.Models.TourDeepLink

class DeepLinkBuilder {
    /**
     * Gives null when "type" is missing or unknown, or when the chosen builder gives null.
     */
    fun deepLinkFrom(data: Bundle): DeepLink? =
            data.getString("type")?.let {
                when (it) {
                    "feed_post" -> postDeepLinkFrom(data)
                    "external_link" -> browserDeepLinkFrom(data)
                    "tour_dates" -> tourDeepLinkFrom(data)
                    else -> null
                }
            }

    /**
     * Needs a numeric "post_id". Text such as "abc" fails `toInt`, which is logged, and null is
     * returned.
     */
    private fun postDeepLinkFrom(data: Bundle): PostDeepLink? =
            data.getString("post_id")?.let {
                try {
                    PostDeepLink(postId = it.toInt(), trackingInfo = data.getString("tracking_info"))
                } catch (ex: Exception) {
                    Log.e(this::class.java.name, ex.message ?: "")
                    null
                }
            }

    /**
     * Only the URL is required; title and tracking info may be null.
     */
    private fun browserDeepLinkFrom(data: Bundle): BrowserDeepLink? =
            data.getString("external_link")?.let {
                BrowserDeepLink(url = it, title = data.getString("title"), trackingInfo = data.getString("tracking_info"))
            }

    /**
     * Always built, since it needs only the optional tracking info.
     */
    private fun tourDeepLinkFrom(data: Bundle): TourDeepLink = TourDeepLink(trackingInfo = data.getString("tracking_info"))
}
