package com.jalverel.helpontour.Models

/**
 * Opens one post of the updates feed.
 */
class PostDeepLink(val postId: Int, override val trackingInfo: String? = null) : DeepLink(trackingInfo)
