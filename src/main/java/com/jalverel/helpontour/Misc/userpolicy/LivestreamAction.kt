/*
 * An action on a livestream, carrying the livestream for the policy checks.
 */
package com.jalverel.helpontour.Misc.userpolicy

import com.jalverel.helpontour.Models.Livestream

sealed class LivestreamAction(val livestream: Livestream) : UserPolicyAction {
    class WatchLivestream(livestream: Livestream) : LivestreamAction(livestream)
}
