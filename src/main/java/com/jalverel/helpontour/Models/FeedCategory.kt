/*
 * Plain value pair of a title and a link string, compared by value.
 */
package com.jalverel.helpontour.Models

data class FeedCategory(val title: String,
                        val link: String,
) {
}
