/*
 * Loads subscription products, starts a purchase through a shared billing client manager, and
 * sends the resulting receipt to the server. It registers as a manager listener in init, and
 * callers must call finish to unregister it. buyProduct remembers the chosen product pair;
 * purchase updates and already-owned notices use that pair to find the matching purchase, whose
 * JSON becomes the receipt. Progress and outcomes are reported through three replaceable
 * callbacks: onLoadingState, purchaseSucceeded and purchaseFailed.
 */
package com.jalverel.helpontour.Modules.iap

import android.app.Activity
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequest
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequestInterface
import com.jalverel.helpontour.Models.IAPProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class InAppPurchasesManager(private val manager: BillingClientManager,
                            private val request: CreateSubscriptionRequestInterface = CreateSubscriptionRequest()) : BillingClientManagerListener {

    /**
     * Set only by buyProduct. The listener methods return early while it is null, and they match
     * purchases by its SKU.
     */
    private var lastProductPair: Pair<IAPProduct, SkuDetails>? = null

    /**
     * The callbacks default to no-op lambdas, so callers can assign only the ones they need.
     */
    var purchaseSucceeded = fun() {}
    var purchaseFailed = fun(_: String?) {}
    var onLoadingState = fun(_: Boolean) {}

    init {
        // Registration happens at construction, so this instance stays registered with the manager
        // until finish is called.
        manager.addListener(this)
    }

    fun finish() {
        manager.removeListener(this)
    }

    fun getProducts(skus: List<String>, completion: (List<SkuDetails>) -> Unit) {
        onLoadingState(true)
        // The first lambda runs once connected and the second on connection failure; both clear
        // the loading state before reporting.
        manager.runWhenConnected({
            loadProducts(skus) {
                onLoadingState(false)

                if (it != null) {
                    completion(it)
                } else {
                    // A failed or empty query reports purchaseFailed with no reason instead of
                    // calling completion, so completion only ever receives a list.
                    purchaseFailed(null)
                }
            }
        }) {
            onLoadingState(false)
            purchaseFailed(null)
        }
    }

    fun buyProduct(pair: Pair<IAPProduct, SkuDetails>, activity: Activity) {
        onLoadingState(true)
        manager.runWhenConnected({
            onLoadingState(false)
            // Stored before the billing flow launches, so later purchase updates can be matched
            // back to this product.
            lastProductPair = pair

            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(pair.second).build()
            manager.getClient().launchBillingFlow(activity, flowParams)
        }, {
            onLoadingState(false)
            purchaseFailed(null)
        })
    }

    private fun loadProducts(skus: List<String>, completion: (List<SkuDetails>?) -> Unit) {
        val params = SkuDetailsParams.newBuilder()
        // The query uses the subscription type, the same SUBS type used for the purchase history
        // lookup.
        params.setSkusList(skus).setType(BillingClient.SkuType.SUBS)
        manager.getClient().querySkuDetailsAsync(params.build()) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // details may be null here; getProducts then treats that as a failure.
                completion(details)
            } else {
                completion(null)
            }
        }
    }

    // MARK: - Private

    private fun acknowledgePurchases(receipt: String) {
        onLoadingState(true)
        request.subscribeUsingReceiptData(receipt, object : CreateSubscriptionRequestInterface.Completion {
            override fun success() {
                onLoadingState(false)
                purchaseSucceeded()
            }

            override fun failure(error: ApiError) {
                onLoadingState(false)
                purchaseFailed(error.description)
            }
        })
    }

    // MARK: - BillingClientManagerListener

    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        val product = lastProductPair ?: return
        // lastOrNull takes the latest of several purchases with this SKU, and only each purchase's
        // first SKU is compared. With no match, nothing is reported.
        val purchase = purchases.lastOrNull { it.skus.firstOrNull() == product.second.sku } ?: return

        acknowledgePurchases(purchase.originalJson)
    }

    override fun onItemAlreadyOwned() {
        // The store reports the subscription as already owned, so the receipt is recovered from
        // purchase history instead of a new purchase.
        val sku = lastProductPair?.second?.sku ?: return
        manager.getClient().queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS) { result, history ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                val purchase = history?.firstOrNull { it.skus.firstOrNull() == sku }
                // If the history has no matching entry, neither outcome callback fires.
                if (purchase != null) {
                    acknowledgePurchases(purchase.originalJson)
                }
            } else {
                // A failed history query is routed through onError, so it reaches purchaseFailed
                // with a null reason.
                onError(null)
            }
        }
    }

    override fun onError(reason: String?) {
        purchaseFailed(reason)
    }
}
