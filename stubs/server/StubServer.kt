// Stand-in for the app's backend: app configuration, artist archive, REST API and web pages on 127.0.0.1.
package stubs.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** The folder holding stubs/server/artist: user.dir or the nearest parent that has it. */
fun findRoot(): File = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
    .firstOrNull { File(it, "stubs/server/artist").isDirectory } ?: error("no stubs/server/artist above ${System.getProperty("user.dir")}")

/**
 * [settings] pick what the server serves, so that each form of the app can be tried:
 * "tabs" names the tab list of config.yaml's x-tabbars that the bar shows (default native);
 * "private-profile" the type of the private profile, native (default) or turbolinks (the web profile of WebProfile.kt);
 * "subscription-method" how the app sells memberships, web_store (default) or in_app_purchase (Subscriptions.kt).
 */
class StubServer(private val port: Int = 8765, tokenLifeSeconds: Long = 3600, root: File = findRoot(), private val settings: Map<String, String> = emptyMap()) {
    private val dir = File(root, "stubs/server")
    val store = Store(File(dir, "data.json"), tokenLifeSeconds)
    val tour = Tour(File(dir, "data.json"), this)
    val comments = Comments(File(dir, "data.json"), store) { feed }
    val feed: Feed = Feed(File(dir, "data.json"), store, comments)
    val subscriptions = Subscriptions(File(dir, "data.json"))
    val livestream = Livestream(File(dir, "data.json"), comments)
    private val server = MockWebServer()
    /** How many of the next requests are turned down with 429 Too Many Requests, as a busy server does. */
    val busy = AtomicInteger()
    /** The artist folder zipped, its 127.0.0.1:8765 URLs pointing at this server. */
    private val artistZip: ByteArray by lazy { zipArtist(File(dir, "artist")) }

    /** The port served, kept at start: MockWebServer's getter takes the lock that its shutdown holds until requests end. */
    private var boundPort = port
    val url: String get() = "http://127.0.0.1:$boundPort/"

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = try {
                if (busy.getAndUpdate { maxOf(it - 1, 0) } > 0) errorResponse(429, "too_many_requests", "Try again later") else route(request)
            } catch (e: Exception) {
                errorResponse(500, "server_error", e.toString())
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        boundPort = server.port
        store.users.forEach(::linkPublicProfile)
        artistZip
    }

    fun shutdown() = server.shutdown()

    /** The signed-in user of a request (Authorization: Bearer <access token>), or null. */
    fun authenticate(request: RecordedRequest): User? = bearerToken(request)?.let(store::userForAccessToken)

    private fun route(r: RecordedRequest): MockResponse {
        val path = r.requestUrl?.encodedPath ?: r.path.orEmpty().substringBefore('?')
        val me = authenticate(r)
        feed.route(r, path, me, url)?.let { return it }
        subscriptions.route(r, path, me, url)?.let { return it }
        comments.route(r, path, me, url)?.let { return it }
        livestream.route(r, path, me, url)?.let { return it }
        return when ("${r.method} $path") {
            "GET /app_config.json" -> jsonResponse(200, appConfig())
            "GET /artist.zip" -> MockResponse().setHeader("Content-Type", "application/zip").setBody(Buffer().write(artistZip))
            "POST /api/token" -> signIn(r)
            "PATCH /api/token" -> bearerToken(r)?.let(store::refresh)?.let { jsonResponse(200, it) }
                ?: errorResponse(401, "invalid_grant", "The refresh token is invalid")
            "GET /api/users/me" -> authenticate(r)?.let { jsonResponse(200, it) } ?: unauthorized()
            "POST /api/users" -> signUp(r)
            "GET /join" -> htmlPage("Join")
            "GET /shop" -> htmlPage("Shop")
            "GET /reset_password" -> htmlPage("Reset password")
            "GET /tour" -> htmlPage("Tour")
            else -> tour.route(r, path) ?: userAction(r, path) ?: userUpdate(r, path) ?: publicProfile(r, path) ?: webProfile(r, path) ?: avatar(path) ?: errorResponse(404, "not_found", "No route for ${r.method} $path")
        }
    }

    private fun signUp(r: RecordedRequest): MockResponse {
        val u = userObject(r) ?: return noUserObject()
        fun text(key: String) = u.string(key)?.trim()
        fun flag(key: String) = u.get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean
        val user = User(0, text("username"), text("email"), u.string("password"), countryCode = text("country_code"),
            postalCode = text("postal_code"), phoneNumber = text("phone_number")?.ifEmpty { null },
            phoneNumberCountryCode = text("phone_number_country_code")?.ifEmpty { null },
            acceptedPromotionalEmails = flag("accepted_promotional_emails"), acceptedPromotionalTexts = flag("accepted_promotional_texts"))
        val errors = store.createUser(user).also { if (it.isEmpty()) linkPublicProfile(user) }
        if (errors.isNotEmpty()) return jsonResponse(422, errors)
        return jsonResponse(201, apiGson.toJsonTree(user).asJsonObject.apply { add("authentication", apiGson.toJsonTree(store.issueTokens(user))) })
    }

    /** PATCH api/users/{id}/(generate_email_verification_code|verify_email|email|password) and GET api/users/{id}/notifications, for the signed-in user only; null if no such route. */
    private fun userAction(r: RecordedRequest, path: String): MockResponse? {
        val (id, action) = userActionPath.matchEntire(path)?.takeIf { (r.method == "GET") == (it.groupValues[2] == "notifications") }?.destructured ?: return null
        val (user, refused) = me(r, id)
        if (user == null) return refused
        return when (action) {
            "notifications" -> jsonResponse(200, store.notifications(user.id))
            "generate_email_verification_code" -> store.newVerificationCode(user.id).let {
                println("verification code for ${user.email}: $it")
                jsonResponse(200, emptyMap<String, Any>())
            }
            "password" -> userObject(r)?.let { u -> store.changePassword(user, u.string("old_password"), u.string("password"), u.string("password_confirmation")) }
                ?.let { if (it.isEmpty()) jsonResponse(200, emptyMap<String, Any>()) else jsonResponse(422, it) } ?: noUserObject()
            "verify_email" -> if (store.verifyEmail(user, jsonBody(r)?.string("code"))) jsonResponse(200, emptyMap<String, Any>())
                else jsonResponse(422, mapOf("code" to listOf("is invalid")))
            else -> {
                val u = userObject(r) ?: return noUserObject()
                store.changeEmail(user, u.string("email")?.trim()).takeIf { it.isNotEmpty() }?.let { jsonResponse(422, it) } ?: jsonResponse(200, user)
            }
        }
    }

    /** The signed-in user [id] of a request, or the response that refuses it. */
    private fun me(r: RecordedRequest, id: String): Pair<User?, MockResponse?> {
        val me = authenticate(r) ?: return null to unauthorized()
        val user = id.toIntOrNull()?.let(store::user) ?: return null to errorResponse(404, "not_found", "No user $id")
        return if (user.id != me.id) null to errorResponse(403, "forbidden", "Signed in as another user") else user to null
    }

    /** PATCH api/users/{id} (JSON {"user":{...}} or a multipart user[avatar]), DELETE api/users/{id}; null if no such route. */
    private fun userUpdate(r: RecordedRequest, path: String): MockResponse? {
        val id = userPath.matchEntire(path)?.groupValues?.get(1)?.takeIf { r.method == "PATCH" || r.method == "DELETE" } ?: return null
        val (user, refused) = me(r, id)
        if (user == null) return refused
        if (r.method == "DELETE") return store.deleteUser(user).let { jsonResponse(200, emptyMap<String, Any>()) }
        if (r.getHeader("Content-Type").orEmpty().startsWith("multipart/")) {
            val image = multipartPart(r, "user[avatar]") ?: return errorResponse(400, "invalid_request", "No user[avatar] part")
            store.avatars[user.id] = image
            user.avatarUrl = "${url}avatars/${user.id}?v=${image.contentHashCode()}"
            return jsonResponse(200, user)
        }
        val u = userObject(r) ?: return noUserObject()
        return store.updateUser(user, u).takeIf { it.isNotEmpty() }?.let { jsonResponse(422, it) } ?: jsonResponse(200, user)
    }

    private fun linkPublicProfile(user: User) {
        user.publicProfileUrl = "${url}api/users/${user.id}/public_profile"
        user.profileHtmlUrl = "${url}fans/users/${user.id}/profile"
    }

    /** GET api/users/{id}/public_profile: what anyone may see of a user. */
    private fun publicProfile(r: RecordedRequest, path: String): MockResponse? {
        val id = Regex("/api/users/(\\d+)/public_profile").matchEntire(path)?.takeIf { r.method == "GET" }?.groupValues?.get(1) ?: return null
        val user = store.user(id.toInt()) ?: return errorResponse(404, "not_found", "No user $id")
        return jsonResponse(200, mapOf("id" to user.id, "username" to user.username, "first_name" to user.firstName, "avatar_url" to user.avatarUrl))
    }

    /** GET avatars/{id}: the picture a user uploaded. */
    private fun avatar(path: String): MockResponse? = Regex("/avatars/(\\d+)").matchEntire(path)?.let { m ->
        store.avatars[m.groupValues[1].toInt()]?.let { MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(it)) }
    }

    private fun signIn(r: RecordedRequest): MockResponse {
        val body = jsonBody(r) ?: return errorResponse(400, "invalid_request", "The body is not a JSON object")
        val login = body.string("login")
        val password = body.string("password")
        val user = if (login != null && password != null) store.checkLogin(login, password) else null
        return user?.let { jsonResponse(200, store.issueTokens(it)) } ?: errorResponse(401, "invalid_grant", "Wrong login or password")
    }

    private fun appConfig() = linkedMapOf(
        "config_url" to "${url}artist.zip",
        "api_base_url" to url,
        "join_html_url" to "${url}join",
        "shop_html_url" to "${url}shop",
        "reset_password_html_url" to "${url}reset_password",
        "action_cable_url" to "ws://127.0.0.1:$boundPort/cable",
        "livechat_license_id" to "0",
        "subscription_method" to (settings["subscription-method"] ?: "web_store"),
        "enable_email_verification_after_signup" to true,
        "require_email_verification_before_subscribing" to true,
    )

    /** config.yaml as served: its URLs on this server, the settings applied. */
    private fun artistYaml(text: String) = text.replace("http://127.0.0.1:8765/", url)
        .replace("items: *native-tabs", "items: *${settings["tabs"] ?: "native"}-tabs")
        .replace("private-profile:\n  type: native", "private-profile:\n  type: ${settings["private-profile"] ?: "native"}")

    private fun zipArtist(folder: File): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            folder.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach { f ->
                val name = f.relativeTo(folder).invariantSeparatorsPath
                zip.putNextEntry(ZipEntry(name))
                zip.write(if (name == "config.yaml") artistYaml(f.readText()).toByteArray() else f.readBytes())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }
}

private val userActionPath = Regex("/api/users/([^/]+)/(generate_email_verification_code|verify_email|email|password|notifications)")
private val userPath = Regex("/api/users/(\\d+)")

/** The bytes of the form's (multipart/form-data) part [name], as a form-parsing server reads it, or null. */
fun multipartPart(r: RecordedRequest, name: String): ByteArray? {
    val boundary = r.getHeader("Content-Type")?.takeIf { it.startsWith("multipart/form-data") }?.substringAfter("boundary=", "")?.trim('"')?.ifEmpty { null } ?: return null
    val body = r.body.clone().readByteArray()
    val text = String(body, Charsets.ISO_8859_1) // one char a byte, so indexes are byte offsets
    val header = text.indexOf("name=\"$name\"").takeIf { it >= 0 } ?: return null
    val start = text.indexOf("\r\n\r\n", header) + 4
    val end = text.indexOf("\r\n--$boundary", start).takeIf { it >= 0 } ?: return null
    return body.copyOfRange(start, end)
}

fun bearerToken(r: RecordedRequest): String? =
    r.getHeader("Authorization")?.trim()?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()?.ifEmpty { null }

/** The request body as a JSON object, or null when it is not one. */
fun jsonBody(r: RecordedRequest): JsonObject? =
    runCatching { JsonParser.parseString(r.body.clone().readUtf8()).asJsonObject }.getOrNull()

/** The "user" object of a request body ({"user":{...}}), or null. */
fun userObject(r: RecordedRequest): JsonObject? = jsonBody(r)?.get("user") as? JsonObject

fun noUserObject(): MockResponse = errorResponse(400, "invalid_request", "The body has no \"user\" object")

fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

fun jsonResponse(code: Int, value: Any): MockResponse =
    MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(apiGson.toJson(value))

fun errorResponse(code: Int, error: String, description: String): MockResponse =
    jsonResponse(code, mapOf("error" to error, "error_description" to description))

fun unauthorized(): MockResponse = errorResponse(401, "unauthorized", "Missing, unknown or expired access token")

fun htmlPage(title: String, body: String = "<h1>$title</h1>"): MockResponse = MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
    .setBody("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body>$body</body></html>")

fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8765)
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.shutdown() })
    println("Stub server ready at ${server.url}")
    Thread.currentThread().join()
}
