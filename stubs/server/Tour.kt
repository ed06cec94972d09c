// Stand-in for the backend's tour: sections, events, products with presale codes and the codes users claimed, seeded from data.json.
package stubs.server

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class TourSection(@SerializedName("id") val id: Int, @SerializedName("title") val title: String)

class EventLink(@SerializedName("id") val id: Int, @SerializedName("name") val name: String?, @SerializedName("url") val url: String?)

class TourEvent(
    @SerializedName("id") val id: Int,
    @SerializedName("section_id") val sectionId: Int,
    @SerializedName("event_datetime") val eventDatetime: String,
    @SerializedName("venue") val venue: String,
    @SerializedName("address") val address: String?,
    @SerializedName("information") val information: String?,
    @SerializedName("links") val links: List<EventLink>?,
    @SerializedName("product_ids") val productIds: List<Int>?,
)

/** A product whose presale codes users claim: through the API ("http_api_post") or on a web page ("browser"). */
class Product(
    @SerializedName("id") val id: Int,
    @SerializedName("claimed_code_button_label") val claimedCodeButtonLabel: String,
    @SerializedName("claim_code_button_text") val claimCodeButtonText: String,
    @SerializedName("available") val available: Boolean,
    @SerializedName("claim_method") val claimMethod: String,
    @SerializedName("codes") val codes: List<String>,
)

class PresaleCode(@SerializedName("user_id") val userId: Int, @SerializedName("product_id") val productId: Int, @SerializedName("value") val value: String)

private class TourSeed(
    @SerializedName("tour_sections") val sections: List<TourSection>?,
    @SerializedName("events") val events: List<TourEvent>?,
    @SerializedName("products") val products: List<Product>?,
    @SerializedName("presale_codes") val presaleCodes: List<PresaleCode>?,
)

class Tour(dataFile: File, private val server: StubServer) {
    private val seed = Gson().fromJson(dataFile.readText(), TourSeed::class.java)
    val sections = seed.sections.orEmpty().toMutableList()
    val events = seed.events.orEmpty().sortedBy { it.eventDatetime }.toMutableList()
    private val products = seed.products.orEmpty()
    private val presaleCodes = seed.presaleCodes.orEmpty().toMutableList()

    /** The presale codes that user [userId] holds. */
    @Synchronized fun codes(userId: Int): List<PresaleCode> = presaleCodes.filter { it.userId == userId }

    /** Gives user [userId] a code of [product] once: the one held, else the first nobody holds; null when none is left. */
    @Synchronized fun claim(userId: Int, product: Product): PresaleCode? {
        presaleCodes.firstOrNull { it.userId == userId && it.productId == product.id }?.let { return it }
        val free = product.codes.firstOrNull { code -> presaleCodes.none { it.productId == product.id && it.value == code } } ?: return null
        return PresaleCode(userId, product.id, free).also { presaleCodes += it }
    }

    /** The tour's routes; null if [path] is none of them. */
    fun route(r: RecordedRequest, path: String): MockResponse? {
        val parts = path.trim('/').split('/')
        fun id(i: Int) = parts.getOrNull(i)?.toIntOrNull()
        return when {
            r.method == "GET" && path == "/api/tour" -> jsonResponse(200, mapOf("events" to events.map(::json),
                "tour_sections" to sections.map { mapOf("events_url" to "api/tour_sections/${it.id}/events", "title" to it.title) }))
            r.method == "GET" && parts.size == 4 && parts[0] == "api" && parts[1] == "tour_sections" && parts[3] == "events" ->
                sections.firstOrNull { it.id == id(2) }?.let { s -> jsonResponse(200, events.filter { it.sectionId == s.id }.map(::json)) } ?: notFound(path)
            r.method == "GET" && parts.size in 3..4 && parts[0] == "api" && parts[1] == "events" -> {
                val event = events.firstOrNull { it.id == id(2) } ?: return notFound(path)
                val eventProducts = products.filter { it.id in event.productIds.orEmpty() }
                when (parts.getOrNull(3)) {
                    null -> jsonResponse(200, json(event))
                    "products_with_codes" -> jsonResponse(200, eventProducts.map(::json))
                    // A guest holds no codes
                    "presale_codes" -> if (bearerToken(r) == null) jsonResponse(200, emptyList<Any>())
                        else server.authenticate(r)?.let { user -> jsonResponse(200, codes(user.id).filter { c -> eventProducts.any { it.id == c.productId } }.map(::json)) } ?: unauthorized()
                    else -> null
                }
            }
            r.method == "GET" && parts.size == 4 && parts[0] == "api" && parts[1] == "products" && parts[3] == "claim_code_method" ->
                products.firstOrNull { it.id == id(2) }?.let { p ->
                    val url = if (p.claimMethod == "browser") "${server.url}products/${p.id}/claim" else "api/presale_codes"
                    jsonResponse(200, mapOf("url" to url, "method" to p.claimMethod))
                } ?: notFound(path)
            r.method == "POST" && path == "/api/presale_codes" -> claim(r)
            r.method == "GET" && parts.size == 3 && parts[0] == "products" && parts[2] == "claim" ->
                products.firstOrNull { it.id == id(1) }?.let { htmlPage("Claim your code: ${it.claimCodeButtonText}") } ?: notFound(path)
            r.method == "GET" && parts.size == 2 && parts[0] == "tickets" ->
                events.firstOrNull { it.id == id(1) }?.let { htmlPage("Tickets: ${it.venue}") } ?: notFound(path)
            else -> null
        }
    }

    /** POST api/presale_codes {"product_id": id}: the signed-in user's code of an available product claimed through the API. */
    private fun claim(r: RecordedRequest): MockResponse {
        val user = server.authenticate(r) ?: return unauthorized()
        val productId = jsonBody(r)?.get("product_id")?.takeIf { it.isJsonPrimitive }?.asInt
        val product = products.firstOrNull { it.id == productId } ?: return errorResponse(404, "not_found", "No product $productId")
        if (!product.available || product.claimMethod != "http_api_post") return jsonResponse(422, mapOf("base" to listOf("This code can't be claimed here")))
        return claim(user.id, product)?.let { jsonResponse(200, json(it)) } ?: jsonResponse(422, mapOf("base" to listOf("No codes are left")))
    }

    private fun notFound(path: String) = errorResponse(404, "not_found", "Nothing at $path")

    /** Links on 127.0.0.1:8765 point at this server. */
    private fun link(url: String?) = url?.replace("http://127.0.0.1:8765/", server.url)

    private fun json(e: TourEvent) = linkedMapOf(
        "id" to e.id, "event_datetime" to e.eventDatetime, "venue" to e.venue, "address" to e.address, "information" to e.information,
        "links" to e.links.orEmpty().map { mapOf("id" to it.id, "name" to it.name, "url" to link(it.url)) },
        "products_with_codes_url" to "api/events/${e.id}/products_with_codes", "user_presale_codes_url" to "api/events/${e.id}/presale_codes",
    )

    private fun json(p: Product) = linkedMapOf(
        "id" to p.id, "claimed_code_button_label" to p.claimedCodeButtonLabel, "claim_code_button_text" to p.claimCodeButtonText,
        "claim_code_method_url" to "api/products/${p.id}/claim_code_method", "available" to p.available,
    )

    private fun json(c: PresaleCode) = mapOf("product_id" to c.productId, "value" to c.value)
}
