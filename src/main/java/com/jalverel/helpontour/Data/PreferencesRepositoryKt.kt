/*
 * SharedPreferences helpers that each write a single key.
 */
package com.jalverel.helpontour.Data

import android.content.SharedPreferences

fun SharedPreferences.setValue(value: String?, key: String) {
    this.edit().let {
        it.putString(key, value)
        // apply writes to disk in the background and reports no failure to the caller.
        it.apply()
    }
}

fun SharedPreferences.setBooleanValue(value: Boolean, key: String) {
    this.edit().let {
        it.putBoolean(key, value)
        it.apply()
    }
}
