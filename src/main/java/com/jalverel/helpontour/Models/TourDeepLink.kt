/*
 * Deep link to a tour that carries only optional tracking info, which it passes on to DeepLink.
 */
package com.jalverel.helpontour.Models

class TourDeepLink(override val trackingInfo: String? = null) : DeepLink(trackingInfo)
