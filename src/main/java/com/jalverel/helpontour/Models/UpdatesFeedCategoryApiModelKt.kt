/*
 * Maps API categories to the domain FeedCategory. JvmName sets the Java facade class name to
 * UpdatesFeedCategoryApiModelKt.
 */
@file:JvmName("UpdatesFeedCategoryApiModelKt")

package com.jalverel.helpontour.Models

/**
 * Passes title, then url, to FeedCategory unchanged.
 */
fun UpdatesFeedCategoryApiModel.toDomain(): FeedCategory {
    return FeedCategory(title, url)
}
