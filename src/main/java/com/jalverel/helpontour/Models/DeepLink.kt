/*
 * Open base type carrying an optional tracking string, null by default.
 */
package com.jalverel.helpontour.Models

open class DeepLink(open val trackingInfo: String? = null)
