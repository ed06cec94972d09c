/*
 * Sends a purchase receipt through CreateSubscriptionService.retrieve and reports success or an
 * ApiError through the completion.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute
import com.jalverel.helpontour.Extensions.toRequestBody

class CreateSubscriptionRequest : CreateSubscriptionRequestInterface {
    /**
     * Public and mutable; it is read on each call.
     */
    var networkService = NetworkService.instance

    override fun subscribeUsingReceiptData(
        receipt: String,
        completion: CreateSubscriptionRequestInterface.Completion
    ) {
        val service =
            networkService.buildServiceProvider().create(CreateSubscriptionService::class.java)

        // activated_with is fixed to google for every call, and the receipt string is passed
        // through unchanged.
        val params = mapOf("receipt_data" to receipt, "activated_with" to "google")
        service.retrieve(params.toRequestBody()).execute(
            { completion.success() },
            { completion.failure(it) }
        )
    }
}
