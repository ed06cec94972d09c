/*
 * Wraps five injected request objects in cold Flows that emit DomainResponse values. The requests
 * cover loading an event together with its product and presale-code lists, reloading presale
 * codes, fetching a claim-code method and claiming a presale code. No request runs until a flow is
 * collected. Errors thrown upstream are caught and mapped by toApiError into one
 * DomainResponse.Error, so a collector receives a Success or an Error. loadAllData must fetch the
 * event first, because the two list URLs come from it.
 */
package com.jalverel.helpontour.Modules.event

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.EventRequest
import com.jalverel.helpontour.API.Requests.EventRequestImpl
import com.jalverel.helpontour.API.Requests.events.ClaimCodeMethodRequest
import com.jalverel.helpontour.API.Requests.events.ClaimCodeMethodRequestImpl
import com.jalverel.helpontour.API.Requests.events.ClaimPresaleCodeRequest
import com.jalverel.helpontour.API.Requests.events.ClaimPresaleCodeRequestImpl
import com.jalverel.helpontour.API.Requests.events.PresaleCodesRequest
import com.jalverel.helpontour.API.Requests.events.PresaleCodesRequestImpl
import com.jalverel.helpontour.API.Requests.events.ProductsWithCodesRequest
import com.jalverel.helpontour.API.Requests.events.ProductsWithCodesRequestImpl
import com.jalverel.helpontour.Data.DomainResponse
import com.jalverel.helpontour.Extensions.toApiError
import com.jalverel.helpontour.Models.ClaimCodeMethod
import com.jalverel.helpontour.Models.Event
import com.jalverel.helpontour.Models.PresaleCode
import com.jalverel.helpontour.Models.ProductWithCode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.zip

/**
 * Each default builds its Impl class, so callers may pass other implementations in place of any
 * request.
 */
class EventNetworkService(
    private val eventRequest: EventRequest = EventRequestImpl(),
    private val productsRequest: ProductsWithCodesRequest = ProductsWithCodesRequestImpl(),
    private val presaleCodesRequest: PresaleCodesRequest = PresaleCodesRequestImpl(),
    private val claimCodeMethodRequest: ClaimCodeMethodRequest = ClaimCodeMethodRequestImpl(),
    private val claimPresaleCodeRequest: ClaimPresaleCodeRequest = ClaimPresaleCodeRequestImpl(),
) {

    /**
     * loadAllData always sets event; a list stays null when the event carries no URL for it.
     */
    class AllData(
            val event: Event?,
            val products: List<ProductWithCode>?,
            val presaleCodes: List<PresaleCode>?
    )

    /**
     * A failure in any request, including the event request, ends the flow with a single Error and
     * no partial data.
     */
    fun loadAllData(eventId: Int): Flow<DomainResponse<AllData, ApiError>> = flow<DomainResponse<AllData, ApiError>> {

        val event = eventRequest.execute(eventId)

        val productsUrl: String? = event.productsWithCodesUrl
        val presaleCodesUrl: String? = event.userPresaleCodesUrl
        /**
         * With both URLs present, both lists load. With only the presale URL, products stay null;
         * with only the products URL, presale codes stay null; with neither, only the event is
         * returned.
         */
        val allData = if (productsUrl != null && presaleCodesUrl != null) {
            // Both lists are loaded and combined into a single result, which is emitted directly
            val productsFlow = flow {
                emit(productsRequest.execute(productsUrl))
            }
            val presaleCodesFlow = flow {
                emit(presaleCodesRequest.execute(presaleCodesUrl))
            }
            // Each inner flow emits once, so zip pairs those two values into exactly one Success.
            productsFlow.zip(presaleCodesFlow) { products, presaleCodes ->
                DomainResponse.Success(AllData(event, products, presaleCodes))
            }.collect {
                emit(it)
            }
            // The early return skips the final emit below, which would otherwise send a second
            // result.
            return@flow
        }
        else {
            if (productsUrl == null) {
                if (presaleCodesUrl != null) {
                    val presaleCodes = presaleCodesRequest.execute(presaleCodesUrl)
                    DomainResponse.Success(AllData(event, null, presaleCodes))
                }
                else {
                    DomainResponse.Success(AllData(event, null, null))
                }
            }
            else {
                val products = productsRequest.execute(productsUrl)
                DomainResponse.Success(AllData(event, products, null))
            }
        }

        emit(allData)
    }.catch { error ->
        emit(DomainResponse.Error(error.toApiError()))
    }

    /**
     * Needs a full presale-codes URL, such as the one taken from an event, and emits the list as a
     * single Success.
     */
    fun loadPresaleCodes(presaleCodesUrl: String): Flow<DomainResponse<List<PresaleCode>, ApiError>> = flow<DomainResponse<List<PresaleCode>, ApiError>> {
        val presaleCodes = presaleCodesRequest.execute(presaleCodesUrl)
        emit(DomainResponse.Success(presaleCodes))
    }.catch { error ->
        emit(DomainResponse.Error(error.toApiError()))
    }

    fun getClaimCodeMethod(
            claimCodeMethodUrl: String
    ): Flow<DomainResponse<ClaimCodeMethod, ApiError>> =
            flow<DomainResponse<ClaimCodeMethod, ApiError>> {
                // Emits the claim-code method fetched from the given URL, or an Error if the
                // request throws.
                emit(DomainResponse.Success(claimCodeMethodRequest.execute(claimCodeMethodUrl)))
            }.catch { error ->
                emit(DomainResponse.Error(error.toApiError()))
            }

    /**
     * Sends the product id to the claim URL; the Success carries the PresaleCode returned by the
     * request.
     */
    fun claimPresaleCode(
            claimCodeUrl: String,
            productId: Int
    ): Flow<DomainResponse<PresaleCode, ApiError>> = flow<DomainResponse<PresaleCode, ApiError>> {
        val claimCode = claimPresaleCodeRequest.execute(
                claimCodeUrl, productId
        )
        emit(DomainResponse.Success(claimCode))
    }.catch { error ->
        emit(DomainResponse.Error(error.toApiError()))
    }
}
