/*
 * Bundles a cart repository and a product repository into one object exposing both.
 */
package com.jalverel.helpontour.Misc

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository

class CheckoutDataProvider(
    val cartRepository: CartRepository,
    val productsRepository: ProductRepository
)
