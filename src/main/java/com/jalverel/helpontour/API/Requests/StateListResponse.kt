/*
 * Gson target for the "states" key; states stays null when the key is absent.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.State
import com.google.gson.annotations.SerializedName

class StateListResponse {
    @SerializedName("states")
    var states: List<State>? = null
}
