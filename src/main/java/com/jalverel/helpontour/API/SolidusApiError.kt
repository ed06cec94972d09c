/*
 * Joins the string values of a Solidus error map, plus the strings inside list values, one per
 * line; a null map gives the unknown-error message.
 */
package com.jalverel.helpontour.API

class SolidusApiError(private val details: Map<String, Any>?) : ApiError {

    override val description: String
        get() {
            if (details == null) {
                return ApiUnknownError.errorMessage
            }

            val detailsList = mutableListOf<String>()
            details.forEach { entry ->
                val value = entry.value
                when (value) {
                    is String -> detailsList.add(value)
                    is List<*> -> detailsList.addAll(value.filterIsInstance<String>())
                }
            }

            // E.g. {name: blank, email: [taken, 5]} gives blank, newline, taken, in map order.
            return detailsList.joinToString(
                separator = "\n"
            )
        }
}
