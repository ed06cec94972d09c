/*
 * Derives a product's images and a price label from its variants. Both price extremes scan the
 * variant list and fall back to the master variant when the list is null or empty.
 * productPriceRange then compares the two extremes to choose between a range and a single price.
 */
package com.jalverel.helpontour.Extensions

import com.jalverel.helpontour.Models.Product
import com.jalverel.helpontour.Models.ProductVariant

val Product.imageUrls: List<String>?
    get() = master?.imageUrls

val Product.productPriceRange: String
    get() {
        var variantWithLowestprice = variantWithLowestprice
        var variantWithHighestprice = variantWithHighestprice
        // If the lowest and highest prices differ, as with 5 and 9, the label is the lowest
        // displayPrice, " - ", then the highest. Equal prices give one displayPrice. With no
        // variants and no master, both prices are null, so the label is an empty string.
        return if (variantWithLowestprice?.price != variantWithHighestprice?.price) {
            "${
                variantWithLowestprice?.displayPrice ?: ""
            } - ${
                variantWithHighestprice?.displayPrice ?: ""
            }"
        } else {
            variantWithLowestprice?.displayPrice ?: ""
        }
    }

/**
 * The fold keeps the first variant and replaces it only on a strictly lower price, so a tie keeps
 * the earlier variant. A missing price counts as 0, so it beats any positive price.
 */
val Product.variantWithLowestprice: ProductVariant?
    get() = variants?.let { variants ->
        variants.takeIf { it.size > 0 }?.let { variants ->
            variants.fold<ProductVariant, ProductVariant?>(null) { result, variant ->
                result?.let { previousVariant ->
                    if (variant.price?.toFloat()
                            ?: 0f < previousVariant.price?.toFloat() ?: 0f
                    ) variant else result
                } ?: variant
            }
        }
    } ?: master

/**
 * Mirrors the lowest-price fold with a strictly-higher test, so ties again keep the earlier
 * variant and a missing price, counted as 0, loses to any positive one.
 */
val Product.variantWithHighestprice: ProductVariant?
    get() = variants?.let { variants ->
        variants.takeIf { it.size > 0 }?.let { variants ->
            variants.fold<ProductVariant, ProductVariant?>(null) { result, variant ->
                result?.let { previousVariant ->
                    if (variant.price?.toFloat()
                            ?: 0f > previousVariant.price?.toFloat() ?: 0f
                    ) variant else result
                } ?: variant
            }
        }
    } ?: master
