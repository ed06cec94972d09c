/*
 * Fetches the product list from the fixed relative path api/products and forwards the decoded
 * array, or an ApiError, to the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Models.IAPProduct
import retrofit2.Call
import retrofit2.http.GET

class ProductsRequestImpl : ProductsRequest {

    var networkService = NetworkService.instance

    override fun loadProducts(completion: ProductsRequest.Completion) {

        val service = networkService.buildServiceProvider().create(Service::class.java)

        // The first execute is the Retrofit method declared below, and the second is the project's
        // Call extension that dispatches to the callbacks.
        service.execute().execute(
            onSuccess = {
                completion.success(it)
            },
            onFailure = {
                completion.failure(it)
            }
        )
    }

    //region Private

    private interface Service {

        @GET("api/products")
        fun execute(): Call<Array<IAPProduct>>
    }

    //endregion

}
