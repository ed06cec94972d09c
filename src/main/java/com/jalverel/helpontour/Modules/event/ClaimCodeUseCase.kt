/*
 * Invoking it with a product returns a flow of outcomes: a claimed presale code, a failure
 * carrying an ApiError, or a URL for claiming in a browser.
 */
package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.PresaleCode
import com.jalverel.helpontour.Models.ProductWithCode

import kotlinx.coroutines.flow.Flow

interface ClaimCodeUseCase {

    operator fun invoke(product: ProductWithCode): Flow<Result>

    sealed class Result {
        class Failure(val error: ApiError): Result()
        class Claimed(val presaleCode: PresaleCode): Result()
        class ClaimInBrowser(val url: String): Result()
    }
}
