// Stand-in for the backend's in-app memberships: the products on sale, the offer page the app shows, and the receipts users send.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import java.io.File
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** A membership on sale; [googlePlayId] is its id in the Play store, null for one the web store alone sells. */
class SubscriptionProduct(@SerializedName("id") val id: Int, @SerializedName("google_play_id") val googlePlayId: String?)

/** A store receipt a user sent, kept as sent. */
class Receipt(@SerializedName("user_id") val userId: Int, @SerializedName("receipt_data") val receiptData: String, @SerializedName("activated_with") val activatedWith: String?)

private class SubscriptionSeed(@SerializedName("subscription_products") val products: List<SubscriptionProduct>?)

class Subscriptions(dataFile: File) {
    val products: List<SubscriptionProduct> = Gson().fromJson(dataFile.readText(), SubscriptionSeed::class.java).products.orEmpty()
    val receipts: MutableList<Receipt> = mutableListOf()

    /** The membership routes; null when [r] is none of them. [me] is the signed-in user, [base] the server's URL. */
    fun route(r: RecordedRequest, path: String, me: User?, base: String): MockResponse? = when ("${r.method} $path") {
        "GET /api/products" -> jsonResponse(200, products)
        "GET /fans/subscription_offer" -> offerPage(r.requestUrl?.queryParameter("products_info"), base)
        "POST /api/subscriptions" -> me?.let { subscribe(r, it) } ?: unauthorized()
        else -> null
    }

    /** The products the app found in the store ([info]: Base64 of a JSON list of {caption, id}), each a link that chooses it. */
    private fun offerPage(info: String?, base: String): MockResponse {
        val offers = runCatching { JsonParser.parseString(String(Base64.getDecoder().decode(info.orEmpty()))).asJsonArray.map { it.asJsonObject } }
            .getOrNull() ?: return htmlPage("No products_info").setResponseCode(400)
        val items = offers.joinToString("") { "<li><a href=\"${base}fans/subscription_offer/choose?product_id=${it.string("id")}\">${esc(it.string("caption"))}</a></li>" }
        return htmlPage("Membership", "<h1>Become a member</h1><ul>$items</ul>")
    }

    /** Keeps the receipt; no store here can verify it, so it makes no one a member. */
    private fun subscribe(r: RecordedRequest, me: User): MockResponse {
        val body = jsonBody(r)
        val receipt = body?.string("receipt_data")?.ifBlank { null } ?: return jsonResponse(422, mapOf("receipt_data" to listOf("can't be blank")))
        return jsonResponse(201, Receipt(me.id, receipt, body.string("activated_with")).also { synchronized(receipts) { receipts += it } })
    }
}
