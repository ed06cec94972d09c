package com.jalverel.helpontour.Modules.livestream

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiNotFoundError
import com.jalverel.helpontour.API.Requests.livestream.LivestreamRequest
import com.jalverel.helpontour.API.Requests.livestream.LivestreamRequestImpl
import com.jalverel.helpontour.Models.Livestream
import java.util.Observable

/**
 * The artist's current livestream, if any; its observers get a LivestreamUpdated when it changes.
 */
class LivestreamRepository : Observable() {
    /**
     * Null until the first reload succeeds, and after the server answers not-found.
     */
    var livestream: Livestream? = null

    /** Asks the server for the current livestream: none when it has none; a failed request keeps the last one. */
    fun reload() {
        LivestreamRequestImpl("current").fetch(object : LivestreamRequest.Completion {
            override fun success(livestream: Livestream) = update(livestream)

            override fun failure(error: ApiError) {
                if (error is ApiNotFoundError) update(null)
            }
        })
    }

    private fun update(livestream: Livestream?) {
        this.livestream = livestream
        // Without setChanged, java.util.Observable's notifyObservers does nothing.
        setChanged()
        notifyObservers(LivestreamUpdated())
    }

    class LivestreamUpdated
}
