// Stand-in for the app's backend storage: users, auth tokens and e-mail codes in memory, seeded from data.json.
package stubs.server

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.File
import java.security.SecureRandom
import java.util.Base64

/** A user as the API shows it (snake_case keys); the password is never written out. */
class User(
    @SerializedName("id") var id: Int,
    @SerializedName("username") var username: String?,
    @SerializedName("email") var email: String?,
    @SerializedName("password") var password: String?,
    @SerializedName("first_name") var firstName: String? = null,
    @SerializedName("number") var number: String? = null,
    @SerializedName("country_code") var countryCode: String? = null,
    @SerializedName("postal_code") var postalCode: String? = null,
    @SerializedName("bio") var bio: String? = null,
    @SerializedName("favorite_song") var favoriteSong: String? = null,
    @SerializedName("phone_number") var phoneNumber: String? = null,
    @SerializedName("phone_number_country_code") var phoneNumberCountryCode: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("profile_html_url") var profileHtmlUrl: String? = null,
    @SerializedName("public_profile_url") var publicProfileUrl: String? = null,
    @SerializedName("subscriber") var subscriber: Boolean? = false,
    @SerializedName("email_verified") var emailVerified: Boolean? = false,
    @SerializedName("can_use_test_mode") var canUseTestMode: Boolean? = false,
    /** Consents given at sign-up: kept, not shown. */
    @Transient var acceptedPromotionalEmails: Boolean? = null,
    @Transient var acceptedPromotionalTexts: Boolean? = null,
)

class Tokens(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
)

/** A message of a user's notification centre; [data] holds its deep link fields. */
class Notification(
    @SerializedName("id") val id: Int,
    @SerializedName("user_id") val userId: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("sent_at") val sentAt: String?,
    @SerializedName("data") val data: Map<String, String>?,
)

private class Seed(val users: List<User>?, val notifications: List<Notification>?)

/** Field -> messages: the body of a 422 ("base" for general ones). */
typealias FieldErrors = Map<String, List<String>>

private const val BLANK = "can't be blank"
private const val TAKEN = "has already been taken"
private val emailFormat = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

/** The message of the first failed check, as a list (empty when all pass). */
private fun problem(vararg checks: Pair<Boolean, String>): List<String> = listOfNotNull(checks.firstOrNull { it.first }?.second)

/** JSON out: nulls kept, passwords left out. */
val apiGson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.name == "password"
    override fun shouldSkipClass(c: Class<*>) = false
}).create()

class Store(dataFile: File, private val tokenLifeSeconds: Long) {
    /** Milliseconds now; tests may move it forward to expire access tokens. */
    var clock: () -> Long = System::currentTimeMillis
    private val seed = Gson().fromJson(dataFile.readText(), Seed::class.java)
    val users: MutableList<User> = seed.users.orEmpty().toMutableList()
    private val notifications: List<Notification> = seed.notifications.orEmpty()
    private val accessTokens = HashMap<String, Pair<Int, Long>>() // token -> user id, expiry
    private val refreshTokens = HashMap<String, Int>() // token -> user id
    private val verificationCodes = HashMap<Int, String>() // user id -> last e-mail code not used yet
    private val random = SecureRandom()
    /** User id -> the picture last uploaded as avatar. */
    val avatars = HashMap<Int, ByteArray>()

    @Synchronized fun user(id: Int): User? = users.firstOrNull { it.id == id }

    /** [userId]'s notifications, newest first. */
    @Synchronized fun notifications(userId: Int): List<Notification> = notifications.filter { it.userId == userId }.sortedByDescending { it.sentAt }

    /** The user whose e-mail or username is [login] (case-insensitive) and whose password is [password]. */
    @Synchronized fun checkLogin(login: String, password: String): User? {
        val l = login.trim()
        return users.firstOrNull { l.equals(it.email, true) || l.equals(it.username, true) }?.takeIf { it.password == password }
    }

    @Synchronized fun issueTokens(user: User): Tokens {
        val t = Tokens(newToken(), newToken())
        accessTokens[t.accessToken] = user.id to clock() + tokenLifeSeconds * 1000
        refreshTokens[t.refreshToken] = user.id
        return t
    }

    /** New tokens for a known refresh token, which is used up; null if unknown or already used. */
    @Synchronized fun refresh(refreshToken: String): Tokens? =
        refreshTokens.remove(refreshToken)?.let { user(it) }?.let { issueTokens(it) }

    /** The user of a known, unexpired access token. */
    @Synchronized fun userForAccessToken(token: String): User? {
        val (id, expiry) = accessTokens[token] ?: return null
        if (clock() >= expiry) { accessTokens.remove(token); return null }
        return user(id)
    }

    /** Drops every token of a user (sign-out everywhere, deletion). */
    @Synchronized fun revokeTokens(userId: Int) {
        accessTokens.values.removeIf { it.first == userId }
        refreshTokens.values.removeIf { it == userId }
    }

    /** What is wrong with [email] for user [userId] (null: a new user): blank, malformed, or another user's (case-insensitive). */
    @Synchronized fun emailErrors(email: String?, userId: Int? = null): List<String> = problem(
        email.isNullOrBlank() to BLANK,
        !emailFormat.matches(email.orEmpty()) to "is invalid",
        users.any { it.id != userId && email.equals(it.email, true) } to TAKEN,
    )

    /** Gives [user] the next id and adds it, unless invalid: then its field errors, and nothing added. */
    @Synchronized fun createUser(user: User): FieldErrors = linkedMapOf(
        "email" to emailErrors(user.email),
        "password" to problem(user.password.isNullOrBlank() to BLANK, (user.password.orEmpty().length < 6) to "is too short (minimum is 6 characters)"),
        "country_code" to problem(user.countryCode.isNullOrBlank() to BLANK),
        "username" to problem(user.username.isNullOrBlank() to BLANK, users.any { user.username.equals(it.username, true) } to TAKEN),
        "postal_code" to problem(user.postalCode.isNullOrBlank() to BLANK),
        "phone_number_country_code" to problem((!user.phoneNumber.isNullOrBlank() && user.phoneNumberCountryCode.isNullOrBlank()) to BLANK),
    ).filterValues { it.isNotEmpty() }.also { if (it.isEmpty()) users += user.apply { id = (users.maxOfOrNull(User::id) ?: 0) + 1 } }

    /** Sets [user]'s e-mail, unverified (pending code dropped) when it is another address; else the field errors. */
    @Synchronized fun changeEmail(user: User, email: String?): FieldErrors {
        emailErrors(email, user.id).takeIf { it.isNotEmpty() }?.let { return mapOf("email" to it) }
        if (!email.equals(user.email, true)) { user.emailVerified = false; verificationCodes.remove(user.id) }
        user.email = email
        return emptyMap()
    }

    /**
     * Sets the fields of [changes] ({"first_name": ...}) that a user may change; a null or absent one stays as it is.
     * Nothing changes when one is invalid: then the field errors.
     */
    @Synchronized fun updateUser(user: User, changes: JsonObject): FieldErrors {
        fun text(key: String) = changes.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim()
        val username = text("username")
        val errors = linkedMapOf(
            "username" to problem((username != null && username.isEmpty()) to BLANK, users.any { it.id != user.id && username != null && username.equals(it.username, true) } to TAKEN),
            "postal_code" to problem((text("postal_code")?.isEmpty() == true) to BLANK),
            "country_code" to problem((text("country_code")?.isEmpty() == true) to BLANK),
        ).filterValues { it.isNotEmpty() }
        if (errors.isNotEmpty()) return errors
        user.username = username ?: user.username
        user.firstName = text("first_name") ?: user.firstName
        user.number = text("number") ?: user.number
        user.countryCode = text("country_code") ?: user.countryCode
        user.postalCode = text("postal_code") ?: user.postalCode
        user.bio = text("bio") ?: user.bio
        user.favoriteSong = text("favorite_song") ?: user.favoriteSong
        user.phoneNumber = text("phone_number") ?: user.phoneNumber
        user.phoneNumberCountryCode = text("phone_number_country_code") ?: user.phoneNumberCountryCode
        user.acceptedPromotionalTexts = text("accepted_promotional_texts")?.toBoolean() ?: user.acceptedPromotionalTexts
        return emptyMap()
    }

    /** Sets [user]'s password when [old] is the current one and [new] is long enough and confirmed; else the field errors. */
    @Synchronized fun changePassword(user: User, old: String?, new: String?, confirmation: String?): FieldErrors = linkedMapOf(
        "old_password" to problem((old != user.password) to "is incorrect"),
        "password" to problem(new.isNullOrBlank() to BLANK, (new.orEmpty().length < 6) to "is too short (minimum is 6 characters)"),
        "password_confirmation" to problem((confirmation != new) to "doesn't match Password"),
    ).filterValues { it.isNotEmpty() }.also { if (it.isEmpty()) user.password = new }

    /** Removes [user] and signs it out everywhere. */
    @Synchronized fun deleteUser(user: User) {
        users.remove(user)
        revokeTokens(user.id)
        avatars.remove(user.id)
    }

    /** A new random 6-digit e-mail code for [userId], replacing the last one. */
    @Synchronized fun newVerificationCode(userId: Int): String =
        random.nextInt(1_000_000).toString().padStart(6, '0').also { verificationCodes[userId] = it }

    /** The last e-mail code generated for [userId] and not used yet, or null. */
    @Synchronized fun verificationCode(userId: Int): String? = verificationCodes[userId]

    /** If [code] is [user]'s last generated one: marks the e-mail verified, uses the code up and returns true. */
    @Synchronized fun verifyEmail(user: User, code: String?): Boolean {
        if (code == null || code.trim() != verificationCodes[user.id]) return false
        verificationCodes.remove(user.id)
        user.emailVerified = true
        return true
    }

    private fun newToken(): String = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
}
