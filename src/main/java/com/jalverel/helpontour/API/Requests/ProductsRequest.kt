/*
 * Contract for loading purchasable products; success may deliver a null array, failure an
 * ApiError.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.IAPProduct

interface ProductsRequest {
    interface Completion {
        fun success(products: Array<IAPProduct>?)
        fun failure(error: ApiError)
    }

    fun loadProducts(completion: Completion)
}
