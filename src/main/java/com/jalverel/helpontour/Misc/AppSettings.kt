/*
 * Supplies ISO country codes that should be hidden from the user.
 */
package com.jalverel.helpontour.Misc

class AppSettings {

    val isoCodesOfHiddenCountries: Array<String>
        get() = if (isMarkTuan())
                arrayOf("TW","HK","MO") else emptyArray()

    private fun isMarkTuan(): Boolean {
        return false
    }
}
