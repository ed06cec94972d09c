// Stand-in for the backend's web private profile: the /fans pages that the app opens in its Turbolinks web view.
package stubs.server

import java.net.URLEncoder
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** The turbolink query value that the app's link matcher takes profile and shop links for, as the app's code states it. */
private const val TURBOLINK = "01d9917a52d40d8bf04082a30d5d9ed3"

/** What the favourite-song picker offers. */
private val songs = listOf("Opening Night", "Long Road Home", "Encore", "Rock + Roll")

fun esc(text: String?) = text.orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

/**
 * GET fans/users/{id}/profile: the user's private profile page, its values from the store, each row a link that
 * the app maps to one of its screens; GET fans/links/shop: on to the shop. Null if no such route.
 */
fun StubServer.webProfile(r: RecordedRequest, path: String): MockResponse? {
    if (r.method != "GET") return null
    if (path == "/fans/links/shop") return MockResponse().setResponseCode(302).setHeader("Location", "${url}shop")
    val id = Regex("/fans/users/(\\d+)/profile").matchEntire(path)?.groupValues?.get(1) ?: return null
    val user = store.user(id.toInt()) ?: return htmlPage("No such user").setResponseCode(404)
    fun link(path: String, vararg query: Pair<String, String?>) = url + path + query
        .mapNotNull { (k, v) -> v?.let { "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(it, "UTF-8")}" } }
        .joinToString("&").let { if (it.isEmpty()) "" else "?$it" }
    fun edit(attribute: String, vararg query: Pair<String, String?>) = link("fans/users/${user.id}/edit", "attrubute" to attribute, *query)
    fun texts(title: String, description: String, value: String?) =
        arrayOf("title" to title, "description" to description, "placeholder" to title, "save_button_caption" to "Save", "value" to value)
    val rows = listOf(
        "E-mail: ${user.email}" to edit("email"),
        "Username: ${user.username}" to edit("username"),
        "Password" to edit("password"),
        "Postal code: ${user.postalCode}" to edit("postal_code"),
        "Country: ${user.countryCode}" to edit("country"),
        "Photo" to edit("avatar"),
        "Phone number: ${user.phoneNumber.orEmpty()}" to edit("phone_number", *texts("Phone number", "A number to reach you", user.phoneNumber),
            "phone_number_country_code" to user.phoneNumberCountryCode),
        "First name: ${user.firstName.orEmpty()}" to edit("first_name", "type" to "singleline", *texts("First name", "Your first name", user.firstName)),
        "About: ${user.bio.orEmpty()}" to edit("bio", "type" to "multiline", *texts("About", "A few words about you", user.bio)),
        "Favourite song: ${user.favoriteSong.orEmpty()}" to edit("favorite_song", "type" to "picker", "title" to "Favourite song",
            "selected_picker_option" to user.favoriteSong, *songs.map { "picker_options[]" to it }.toTypedArray()),
        "Profile page" to link("fans/users/${user.id}/profile", "turbolink" to TURBOLINK),
        "Shop" to link("fans/links/shop", "turbolink" to TURBOLINK),
        "Tour dates" to "${url}tour",
        "Copy push token" to link("fans/copy_fcm_token"),
        "Log out" to link("fans/logout"),
        "Delete account" to link("fans/delete_account"),
    )
    val items = rows.joinToString("") { (text, href) -> "<li><a href=\"${esc(href)}\">${esc(text)}</a></li>" }
    return htmlPage("Profile", "<h1>${esc(user.username)}</h1><ul>$items</ul>")
}
