/*
 * Callbacks that BillingClientManager sends out for purchase results and errors.
 */
package com.jalverel.helpontour.Modules.iap

import com.android.billingclient.api.Purchase

interface BillingClientManagerListener {
    fun onError(reason: String?)
    fun onItemAlreadyOwned()
    fun onPurchasesUpdated(purchases: List<Purchase>)
}
