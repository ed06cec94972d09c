/*
 * Gson-mapped URL plus a method string, tested by two exact-match flags.
 */
package com.jalverel.helpontour.Models

import com.google.gson.annotations.SerializedName

class ClaimCodeMethod (
    @SerializedName("url") val url: String,
    @SerializedName("method") var method: String
) {

    val isBrowser: Boolean
        get() {
            // Case-sensitive; any other method makes both flags false.
            return this.method == "browser"
        }

    val isAPI: Boolean
        get() {
            return this.method == "http_api_post"
        }
}
