/*
 * Reads per-key message lists from an error-details map and renders them as text, giving the
 * "base" messages priority.
 */
package com.jalverel.helpontour.Models

class DetailedErrorMessage (val details: Map<String, Any?>) {

    fun errorForKey(key: String): String? {
        return errorsForKey(key).firstOrNull()
    }

    val baseError: String?
        get() {
            return errorForKey("base")
        }

    val errorDescription: String
        get() {
            // Falls back to the raw map's toString when "base" has no string message.
            return baseError ?: details.toString()
        }

    /**
     * Example: {base:["Invalid"], email:["is taken"], name:["x"]} with keys [name] gives "Invalid;
     * email is taken", and null when nothing remains.
     */
    fun descriptionExcludingKeys(keys: List<String>): String? {
        val otherDetails = details.mapNotNull {
            if (it.key != "base") {
                if (keys.contains(it.key)) null
                else it.key to it.value
            } else null
        }.toMap()

        val errors = mutableListOf<String>()

        this.baseError?.let{
            errors.add(it)
        }

        otherDetails.forEach {
            errorsForKey(it.key).forEach {message ->
                errors.add("${it.key} $message")
            }
        }

        if (errors.isEmpty()) {
            return null
        }
        else {
            return errors.joinToString("; ")
        }
    }

    /**
     * Non-list values and non-string list entries are dropped, so such keys yield no messages.
     */
    private fun errorsForKey(key: String): List<String> {
        (details[key] as? List<*>)?.let{ return it.filterIsInstance<String>() }
        return emptyList()
    }
}
