/*
 * Maps subscription method strings from configuration to enum constants.
 */
package com.jalverel.helpontour.Models.app_confguration

enum class SubscriptionMethod(val value: String) {
    IN_APP_PURCHASE("in_app_purchase"),
    WEB_STORE("web_store"),
    NONE("none");

    companion object {
        /**
         * Returns null unless a constant's value matches exactly.
         */
        fun getFromValue(value: String) = values().firstOrNull { it.value == value }
    }
}
