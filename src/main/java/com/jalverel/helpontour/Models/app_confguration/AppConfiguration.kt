/*
 * Server configuration read by Gson, mapping snake_case JSON keys to service URLs, an optional
 * live chat license and a raw subscription method string. The raw string stays private and is read
 * through an enum-typed property.
 */
package com.jalverel.helpontour.Models.app_confguration

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AppConfiguration(@SerializedName("config_url") val archiveUrl: String,
                            @SerializedName("api_base_url") val baseUrl: String,
                            @SerializedName("join_html_url") val joinUrl: String,
                            @SerializedName("shop_html_url") val shopUrl: String,
                            @SerializedName("reset_password_html_url") val resetPasswordUrl: String,
                            @SerializedName("action_cable_url") val actionCableUrl: String,
                            @SerializedName("livechat_license_id") val livechatLicenseId: String?,
                            @SerializedName("subscription_method") private val _subscriptionMethod: String
) : Serializable {

    /**
     * Null when the JSON leaves this key out.
     */
    @SerializedName("enable_email_verification_after_signup") var enableEmailVerificationAfterSignup: Boolean? = null
    @SerializedName("require_email_verification_before_subscribing") var requireEmailVerificationBeforeSubscribing: Boolean? = null

    /**
     * Recomputed on each read; an unrecognised value such as "monthly" falls back to NONE.
     */
    val subscriptionMethod: SubscriptionMethod get() = SubscriptionMethod.getFromValue(_subscriptionMethod) ?: SubscriptionMethod.NONE

    companion object {
        /**
         * Must be assigned before the first read, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var shared: AppConfiguration
    }
}
