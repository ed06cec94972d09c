// Stand-in for the app's backend storage: users and auth tokens in memory, seeded from data.json.
package stubs.server

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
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
    @SerializedName("phone_number") var phoneNumber: String? = null,
    @SerializedName("phone_number_country_code") var phoneNumberCountryCode: String? = null,
    @SerializedName("avatar_url") var avatarUrl: String? = null,
    @SerializedName("profile_html_url") var profileHtmlUrl: String? = null,
    @SerializedName("public_profile_url") var publicProfileUrl: String? = null,
    @SerializedName("subscriber") var subscriber: Boolean? = false,
    @SerializedName("email_verified") var emailVerified: Boolean? = false,
    @SerializedName("can_use_test_mode") var canUseTestMode: Boolean? = false,
)

class Tokens(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
)

private class Seed(val users: List<User>?)

/** JSON out: nulls kept, passwords left out. */
val apiGson: Gson = GsonBuilder().serializeNulls().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.name == "password"
    override fun shouldSkipClass(c: Class<*>) = false
}).create()

class Store(dataFile: File, private val tokenLifeSeconds: Long) {
    /** Milliseconds now; tests may move it forward to expire access tokens. */
    var clock: () -> Long = System::currentTimeMillis
    val users: MutableList<User> = Gson().fromJson(dataFile.readText(), Seed::class.java).users.orEmpty().toMutableList()
    private val accessTokens = HashMap<String, Pair<Int, Long>>() // token -> user id, expiry
    private val refreshTokens = HashMap<String, Int>() // token -> user id
    private val random = SecureRandom()

    @Synchronized fun user(id: Int): User? = users.firstOrNull { it.id == id }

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

    private fun newToken(): String = ByteArray(24).also(random::nextBytes).let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }
}
