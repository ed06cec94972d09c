/*
 * Turns a string-keyed map into an OkHttp request body, serialized to JSON with Gson and typed as
 * UTF-8 JSON.
 */
package com.jalverel.helpontour.Extensions

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

fun Map<String, Any?>.toRequestBody(allowNullValues: Boolean = false): RequestBody {
    // Plain Gson drops null entries, so {"a":1,"b":null} becomes {"a":1}; with serializeNulls the
    // output keeps "b":null.
    val gson = if (allowNullValues) GsonBuilder().serializeNulls().create() else Gson()
    val json = gson.toJson(this)
    return RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), json)
}
