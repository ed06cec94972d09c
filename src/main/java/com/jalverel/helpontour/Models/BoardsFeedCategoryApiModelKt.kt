/*
 * Converts the API category model into the domain FeedCategory, passing title then path.
 */
@file:JvmName("BoardsFeedCategoryApiModelKt")

package com.jalverel.helpontour.Models

fun BoardsFeedCategoryApiModel.toDomain(): FeedCategory = FeedCategory(this.title, this.path)
