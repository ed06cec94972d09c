package com.jalverel.helpontour

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.jalverel.helpontour.Models.IAPProduct
import com.jalverel.helpontour.Modules.iap.InAppPurchasesManager
import dmax.dialog.SpotsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Memberships sold in the app, through the real Play Billing library, which finds no store here: unpaid. */
@Config(qualifiers = "w411dp-h891dp")
class InAppPurchaseTest : AppTest() {
    /**
     * Makes the server sell memberships through in-app purchase, so a tap on a locked post goes to
     * the billing flow.
     */
    override val serverSettings get() = mapOf("subscription-method" to "in_app_purchase")

    @Test
    fun withBillingUnavailableANonMembersTapOnALockedPostEndsWithNoMembership() {
        startMain(signedIn = true, userId = 3)
        settleOn("Rehearsal last night.")
        // Scrolls at most ten times, settling a second after each, until the locked post's label
        // is on screen to be tapped.
        repeat(10) { if ("Members only" !in host.texts()) { host.scroll(); host.settle(1000) } }
        host.tap("updates_locked_text_image")
        // The products load (a failure would show its dialog), then billing fails: the loader closes and nothing is offered
        assertTrue(host.settle(10_000) { (ShadowDialog.getLatestDialog() as? SpotsDialog)?.isShowing == false })
        host.settle(1000)
        // Only the main window is left: no purchase sheet or other dialog stayed open.
        assertEquals(1, host.windows().size)
        // User 3 is still not a subscriber.
        assertFalse(App.userRepository.user!!.subscriber!!)
    }

    @Test
    fun aPurchaseHandedInByTheTestPostsItsReceipt() {
        startMain(signedIn = true, userId = 3)
        // Built by hand on the app's billing client manager, so purchases can be handed in without
        // a store.
        val manager = InAppPurchasesManager(App.billingClientManager)
        var succeeded = false
        manager.purchaseSucceeded = { succeeded = true }
        // The product last sent to the store, which buyProduct sets once billing connects
        InAppPurchasesManager::class.java.getDeclaredField("lastProductPair").apply { isAccessible = true }.set(manager,
            IAPProduct(1).apply { googlePlayId = "membership_monthly" } to SkuDetails("""{"productId":"membership_monthly","type":"subs","price":"4.99"}"""))
        val receipt = """{"productId":"membership_monthly","purchaseToken":"token-1","purchaseState":1}"""
        // A purchase of another product is not this one's
        manager.onPurchasesUpdated(listOf(Purchase(receipt.replace("monthly", "yearly"), "signature")))
        // The purchase that matches the product sent to the store.
        manager.onPurchasesUpdated(listOf(Purchase(receipt, "signature")))
        assertTrue(host.settle(10_000) { succeeded })
        val sent = server.subscriptions.receipts.single()
        // The receipt goes up unchanged as the purchase's JSON, for user 3, activated with
        // "google".
        assertEquals(listOf(3, receipt, "google"), listOf(sent.userId, sent.receiptData, sent.activatedWith))
        // Posting the receipt alone does not make user 3 a subscriber on the stub server.
        assertFalse(server.store.user(3)!!.subscriber!!)
    }
}
