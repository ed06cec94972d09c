/*
 * Runs the subscription purchase flow. It shows a spinner, loads the app's products from the API,
 * fetches store details for their Google Play ids, and pairs the two lists. The pairs are encoded
 * into the URL of a web offer page, which is shown in a fullscreen modal. Choosing a product there
 * starts a purchase through InAppPurchasesManager. On success, the current user is refreshed and
 * then finish ends the purchase manager's flow and closes the modal; the close icon calls finish
 * directly. start must be called first because it installs the loading and success callbacks.
 */
package com.jalverel.helpontour.Modules.iap

import android.util.Base64
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnknownError
import com.jalverel.helpontour.API.Requests.ProductsRequest
import com.jalverel.helpontour.API.Requests.ProductsRequestImpl
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.toolbar.ToolbarIconState
import com.jalverel.helpontour.Components.toolbar.ToolbarIconType
import com.jalverel.helpontour.Extensions.openGlobalTurbolink
import com.jalverel.helpontour.Extensions.trimEnd
import com.jalverel.helpontour.ModalDialog.FullscreenModalDialogFragment
import com.jalverel.helpontour.Models.IAPProduct
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.main.MainActivity
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import dmax.dialog.SpotsDialog
import java.lang.ref.WeakReference

class IAPFlowManager constructor(private val mainActivityRef: WeakReference<MainActivity>?,
                                 private val iapManager: InAppPurchasesManager,
                                 private val mainActivity: MainActivity) {
    /**
     * This stays null until the products page is shown. Until then, finish only calls
     * iapManager.finish.
     */
    private var dialog: FullscreenModalDialogFragment? = null

    /**
     * The navigation fragment holds the offer page as its root and is also passed along when the
     * page opens turbolinks.
     */
    private val navFragment: ToolbarNavigation.NavigationFragment = ToolbarNavigation.NavigationFragment()

    fun start() {
        val progressDialog = SpotsDialog(mainActivity)

        // The spinner is shown when loading begins and it is hidden. Any other call dismisses it
        // if it is showing.
        iapManager.onLoadingState = { isLoading ->
            if (isLoading && !progressDialog.isShowing) {
                progressDialog.show()
            } else if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }

        progressDialog.show()

        val productsRequest = ProductsRequestImpl()

        productsRequest.loadProducts(object: ProductsRequest.Completion {
            override fun success(products: Array<IAPProduct>?) {
                // Null products give an empty list, and null or blank Google Play ids are dropped.
                // For example, ids "a", "" and null reduce to just "a".
                val productsGoogleIds = products?.mapNotNull { it.googlePlayId }?.filter { !it.isBlank() } ?: listOf()

                iapManager.getProducts(productsGoogleIds) { products2 ->
                    displayIAPProductsPage(prepareProductsInfo(products?.toList() ?: listOf(), products2))
                }
            }

            override fun failure(error: ApiError) {
                progressDialog.dismiss()

                Utils.displayDialog(mainActivity, error.description)
            }
        })

        // The modal is closed only after updateCurrentUserService reports completion, so the app
        // sees the new subscription first.
        iapManager.purchaseSucceeded = {
            mainActivity.updateCurrentUserService.update({
                finish()
            })
        }
    }

    private fun finish() {
        iapManager.finish()

        // The isAdded check means dismiss runs only on a dialog that is attached to the fragment
        // manager.
        if (dialog != null && dialog!!.isAdded) {
            dialog?.dismiss()
        }
    }

    private fun displayIAPProductsPage(productsInfo: List<Pair<IAPProduct, SkuDetails>>) {
        // The trailing slash is trimmed so that joining with the path below leaves a single slash.
        val baseURLString = AppConfig.shared.apiBaseUrl.trimEnd("/")
        // Each entry becomes {"caption": store-formatted price, "id": app product id}. NO_WRAP
        // keeps the Base64 output on one line, so the query parameter contains no line breaks.
        val productsInfoParam = productsInfo.map { mapOf("caption" to it.second.price, "id" to it.first.id) }

        val productsDataJSON = Gson().toJson(productsInfoParam).toByteArray()
        val productsInfoBase64 = Base64.encodeToString(productsDataJSON, Base64.NO_WRAP)
        val urlString = "${baseURLString}/fans/subscription_offer?products_info=$productsInfoBase64"
        val adapter = IAPProductsAdapter()

        // The page reports the id of the chosen product. An id with no matching pair is ignored.
        adapter.onChooseProduct = { id ->
            val product = productsInfo.firstOrNull { it.first.id == id }

            if (product != null) {
                iapManager.buyProduct(product, mainActivity)
                iapManager.purchaseFailed = {error ->
                    Utils.displayDialog(mainActivity, error ?: ApiUnknownError().description)
                }
            }
        }

        adapter.onOpenWebLink = {
            mainActivity.openBrowser(it)
        }

        adapter.onOpenTurbolink = {
            mainActivity.openGlobalTurbolink(it, navFragment)
        }

        val fragment = TurbolinksFragment.create(urlString, adapter)

        // Closing the modal ends the flow through the same finish path that a successful purchase
        // uses.
        fragment.toolbarConfiguration.leftIcon = ToolbarIconState(
                ToolbarIconType.Close,
                onClick = {
                    finish()
                })

        navFragment.pushRootFragment(fragment)

        dialog = FullscreenModalDialogFragment().apply {
            contentFragment = navFragment
        }

        dialog?.show(mainActivity.supportFragmentManager, "iap_modal")
    }

    /**
     * Results follow the order of storeProducts. A store product with no matching googlePlayId is
     * skipped. If several app products share an id, the first one wins.
     */
    private fun prepareProductsInfo(products: List<IAPProduct>, storeProducts: List<SkuDetails>) : List<Pair<IAPProduct, SkuDetails>> {
        val result = mutableListOf<Pair<IAPProduct, SkuDetails>>()

        for (storeProduct in storeProducts) {
            val appProduct = products.firstOrNull { storeProduct.sku == it.googlePlayId } ?: continue

            result.add(Pair(appProduct, storeProduct))
        }

        return result
    }
}
