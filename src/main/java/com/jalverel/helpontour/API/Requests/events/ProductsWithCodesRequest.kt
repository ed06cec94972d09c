package com.jalverel.helpontour.API.Requests.events

import com.jalverel.helpontour.Models.ProductWithCode

interface ProductsWithCodesRequest {

    suspend fun execute(url: String): List<ProductWithCode>
}
