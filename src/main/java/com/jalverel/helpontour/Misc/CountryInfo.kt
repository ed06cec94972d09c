/*
 * Wraps a two-letter region code and resolves its display name and dialing code once, at
 * construction. The dialing codes come from a JSON asset that is parsed only once and shared by
 * every instance, so `App.context` must be set before this class is first used.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.App
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

class CountryInfo(val code: String) {

    /**
     * Initializers run in declaration order after `code` is set, so these getters see the code,
     * and their values are then fixed.
     */
    val name = countryName
    val phoneCode: String? = phoneCodeValue

    /**
     * Expects at least two uppercase A–Z letters, otherwise it throws. For example, 'U' (0x55)
     * becomes 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA.
     */
    fun titleWithFlag(): String {
        // Shift 'A'..'Z' into the regional indicator symbols that render as a flag
        val firstLetter = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(code, 1) - 0x41 + 0x1F1E6
        val emoji = String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))

        return "$emoji $name"
    }

    private val countryName: String
        get() {
            val locale = Locale("en", code)
            return locale.displayCountry
        }

    private val phoneCodeValue: String?
        get() = phoneCodeList.find {
            it.code == code
        }?.dialCode

    companion object {
        private val phoneCodeList: List<PhoneCode> = App.context.assets.open("phone_codes.json").use { it.readBytes() }.toString(Charsets.UTF_8).let {
            Gson().fromJson(it, object : TypeToken<List<PhoneCode>>() {}.type)
        }
    }
}
