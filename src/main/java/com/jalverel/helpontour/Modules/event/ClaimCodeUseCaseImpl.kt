/*
 * Claims a product's code in two network steps and turns each response into a
 * ClaimCodeUseCase.Result. It first fetches the claim method from the product's
 * claimCodeMethodUrl. On success, the returned method decides the path; on error, a Failure is
 * emitted. Each network flow runs on the injected dispatcher, IO by default, through flowOn. The
 * emits still happen in the outer flow's own context, which the flow builder requires.
 */
package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Models.ProductWithCode

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ClaimCodeUseCaseImpl(
    private val networkService: EventNetworkService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ClaimCodeUseCase {

    override operator fun invoke(product: ProductWithCode): Flow<ClaimCodeUseCase.Result> = flow {
        networkService.getClaimCodeMethod(product.claimCodeMethodUrl)
            .flowOn(dispatcher)
            .collect { claimCodeResponse ->
                when(claimCodeResponse) {
                    is DomainResponse.Success -> {
                        val claimCodeMethod = claimCodeResponse.response
                        // isAPI is checked before isBrowser, so a method flagged as both takes the
                        // API path. A method flagged as neither completes the flow without
                        // emitting anything.
                        when {
                            claimCodeMethod.isAPI -> {
                                // Claims at the URL the method returned, using the product id.
                                // Every response this inner flow yields becomes its own Claimed or
                                // Failure result.
                                networkService.claimPresaleCode(claimCodeMethod.url, product.id)
                                    .flowOn(dispatcher)
                                    .collect { claimPresaleCodeResponse ->
                                        when(claimPresaleCodeResponse) {
                                            is DomainResponse.Success -> {
                                                emit(ClaimCodeUseCase.Result.Claimed(claimPresaleCodeResponse.response))
                                            }
                                            is DomainResponse.Error -> {
                                                emit(ClaimCodeUseCase.Result.Failure(claimPresaleCodeResponse.error))
                                            }
                                        }
                                    }
                            }
                            claimCodeMethod.isBrowser -> {
                                emit(ClaimCodeUseCase.Result.ClaimInBrowser(claimCodeMethod.url))
                            }
                        }
                    }
                    is DomainResponse.Error -> {
                        emit(ClaimCodeUseCase.Result.Failure(claimCodeResponse.error))
                    }
                }
            }
    }
}
