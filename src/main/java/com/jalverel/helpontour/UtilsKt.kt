/*
 * Extension helpers for density scaling, depth-first view search, JSON-to-map parsing and Base64
 * encoding.
 */
@file:JvmName("UtilsKt")

package com.jalverel.helpontour

import android.util.Base64
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Multiplies by screen density, for example 10 at density 2.0 gives 20.0. toDP divides instead, so
 * 20 gives 10.0.
 */
fun Int.toDipFloat() = this * App.context.resources.displayMetrics.density

fun Int.toDP() = this / App.context.resources.displayMetrics.density

/**
 * Pre-order depth-first search that checks the view itself first and returns the first match or
 * null.
 */
fun View.findChildRecursively(predicate: (View) -> Boolean): View? {
    if (predicate(this)) {
        return this
    } else if (this !is ViewGroup) {
        return null
    }

    for (i in 0 until this.childCount) {
        val child = this.getChildAt(i)
        val result = child.findChildRecursively(predicate)
        if (result != null) {
            return result
        }
    }

    return null
}

/**
 * Gson parses JSON numbers in an untyped map as Double.
 */
fun String.dictFromJson(): Map<String, Any> = Gson().fromJson<Map<String, Any>>(
    this, object : TypeToken<Map<String, Any>>() {}.type
)

fun String.toBase64(): String {
    val bytes = this.toByteArray(Charsets.UTF_8)
    // NO_WRAP keeps the output on a single line.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}
