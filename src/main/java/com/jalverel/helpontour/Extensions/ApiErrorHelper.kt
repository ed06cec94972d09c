/*
 * Turns raw API error bodies into error models, either as a loose JSON map or as a typed
 * ErrorMessage.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Models.DetailedErrorMessage
import com.jalverel.helpontour.Models.ErrorMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

internal class ApiErrorHelper {
    companion object {
        /**
         * Returns null only for a null body; there is no try here, so malformed JSON throws to the
         * caller.
         */
        fun getDetailedErrorMessage(data: ByteArray?): DetailedErrorMessage? {
            if (data != null) {
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                val dataString = String(data)
                val dataMap = Gson().fromJson<Map<String, Any>>(
                    dataString,
                    object : TypeToken<Map<String, Any>>() {}.type
                )

                return DetailedErrorMessage(dataMap)
            }

            return null
        }

        /**
         * Parsed with Gson reflection into ErrorMessage.
         */
        fun getErrorMessage(data: ByteArray?): ErrorMessage? {
            if (data != null) {
                val dataString = String(data)

                // Any parse failure becomes null, so callers cannot tell a missing body from a
                // malformed one.
                return try {
                    Gson().fromJson(dataString, ErrorMessage::class.java)
                } catch (exception: Exception) {
                    null
                }
            }

            return null
        }
    }
}
