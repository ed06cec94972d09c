/*
 * Deep link that carries a URL and an optional title, and hands its tracking info up to DeepLink.
 */
package com.jalverel.helpontour.Models

class BrowserDeepLink(val url: String, val title: String? = null, override val trackingInfo: String? = null)
    : DeepLink(trackingInfo)
