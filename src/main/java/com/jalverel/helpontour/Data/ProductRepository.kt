/*
 * Holds a replaceable product list; productWithId scans it and returns the first product with a
 * matching id, or null.
 */
package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Product

class ProductRepository {
    var products: List<Product> = ArrayList()
    fun productWithId(id: Int): Product? {
        return products.firstOrNull { it.id == id }
    }
}
