/*
 * Gson model for the country list response; countries stays null if the JSON lacks that key.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.Models.Country
import com.google.gson.annotations.SerializedName

class CountryListResponse {
    @SerializedName("countries")
    var countries: List<Country>? = null
}
