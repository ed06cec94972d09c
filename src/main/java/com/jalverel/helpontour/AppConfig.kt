/*
 * Exposes the shared app configuration's base, join, shop and reset-password URLs through one
 * lazily created instance, plus a settable correlation id.
 */
package com.jalverel.helpontour

import com.jalverel.helpontour.Models.app_confguration.AppConfiguration

class AppConfig {
    companion object {
        val shared: AppConfig by lazy { AppConfig() }
    }

    val apiBaseUrl get() = AppConfiguration.shared.baseUrl
    val joinUrl get() = AppConfiguration.shared.joinUrl
    val shopUrl get() = AppConfiguration.shared.shopUrl
    val resetPasswordUrl get() = AppConfiguration.shared.resetPasswordUrl
    var corellationId: String? = null
}
