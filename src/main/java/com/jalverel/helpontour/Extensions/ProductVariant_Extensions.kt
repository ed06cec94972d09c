/*
 * Lists a variant's image URLs, skipping images without a URL and rewriting localhost in each; a
 * null images list gives an empty list.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Models.ProductVariant

val ProductVariant.imageUrls: List<String>
    get() = images?.mapNotNull { image -> image.url }
        ?.map { it.replace("localhost", "10.0.2.2") }
        ?: emptyList()
