/*
 * Gson-mapped viewer count, null when the JSON omits it.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class LivestreamStats {
    @SerializedName("viewer_count")
    var viewerCount: Int? = null
}
