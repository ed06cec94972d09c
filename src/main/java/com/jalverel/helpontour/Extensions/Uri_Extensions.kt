/*
 * Returns a copy of the URI with one query parameter set to an integer value, keeping every other
 * parameter.
 */
package com.jalverel.helpontour.Extensions

import android.net.Uri

fun Uri.withQueryParam(key: String, value: Int): Uri {
    val uriBuilder = this.buildUpon()

    val queryParamsExceptTarget = this.queryParameterNames.map { Pair(it, getQueryParameter(it)) }.filter { pair ->
        pair.first != key && pair.second != null
    }

    // Other parameters are re-added first and the target last, so "?a=1&page=2" with ("page", 3)
    // becomes "?a=1&page=3".
    uriBuilder.clearQuery()

    queryParamsExceptTarget.forEach { pair ->
        uriBuilder.appendQueryParameter(pair.first, pair.second)
    }

    uriBuilder.appendQueryParameter(key, value.toString())

    return uriBuilder.build()
}
