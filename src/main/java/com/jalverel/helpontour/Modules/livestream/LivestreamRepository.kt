package com.jalverel.helpontour.Modules.livestream

import com.jalverel.helpontour.Models.Livestream
import java.util.Observable

/**
 * The artist's current livestream, if any; its observers get a LivestreamUpdated when it changes.
 */
class LivestreamRepository : Observable() {
    var livestream: Livestream? = null

    class LivestreamUpdated
}
