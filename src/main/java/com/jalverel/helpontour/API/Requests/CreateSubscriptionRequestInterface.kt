/*
 * Declares a callback contract for subscribing with a receipt string, which reports either success
 * or an ApiError failure.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.ApiError

interface CreateSubscriptionRequestInterface {

    interface Completion {
        fun failure(error: ApiError)
        fun success()
    }

    fun subscribeUsingReceiptData(receipt: String, completion: Completion)
}
