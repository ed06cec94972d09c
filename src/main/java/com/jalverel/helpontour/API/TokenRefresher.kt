/*
 * OkHttp Authenticator that answers auth challenges by refreshing the access token with a PATCH to
 * api/token and retrying the failed request with the new Authorization header. Concurrent
 * challenges are serialized by the synchronized refreshToken, and tokenLastUpdateDate lets
 * requests that began before the latest refresh reuse its result instead of refreshing again. When
 * a refresh fails, it notifies the UnauthorizedErrorHandler on the main thread and returns null,
 * so OkHttp gives up and delivers the original response.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Models.Tokens
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH

class TokenRefresher(
    private val credentialsStore: CredentialsStore,
    private val baseUrl: String,
    internal val unauthorizedErrorHandler: UnauthorizedErrorHandler
) : Authenticator {

    companion object {
        const val refreshTokenPath = "api/token"
    }

    /**
     * Time of the last successful refresh, null until the first one; it is read and written only
     * inside refreshToken, under its lock.
     */
    private var tokenLastUpdateDate: Date? = null

    override fun authenticate(route: Route?, response: Response): Request? {
        // Returning null stops OkHttp's retry: a challenge on the refresh call itself must not
        // start another refresh, and a signed-out user has nothing to refresh.
        return if (isTokenRefreshRequest(response) || !credentialsStore.isSignedIn()) {
            null
        } else {
            // The date is taken before waiting for the lock, so a refresh that another thread
            // finishes during the wait counts as newer.
            if (refreshToken(Date())) {
                val token = credentialsStore.token as String
                val (name, value) = NetworkService.buildAuthorizationHeader(token)
                // header() replaces any existing value of that name, so the retry carries only the
                // new token.
                response.request.newBuilder().header(name, value).build()
            } else {
                // Token could not be refreshed: report the unauthorized state on the main thread
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        unauthorizedErrorHandler.handleUnauthorizedError()
                    }
                }
                // Wait a moment before giving up on the request
                Thread.sleep(1000)
                null
            }
        }
    }

    @Synchronized
    private fun refreshToken(initiationDate: Date): Boolean {
        val tokenLastUpdateDate = this.tokenLastUpdateDate
        // Example: threads A and B start at t=100 and t=200 ms; A refreshes and records t=500, so
        // B enters afterwards, sees a later date and returns true without a network call.
        return if (tokenLastUpdateDate != null && tokenLastUpdateDate > initiationDate) {
            true
        }  else {
            // A separate client with no authenticator attached, so a rejected refresh cannot
            // re-enter authenticate.
            val clientBuilder = OkHttpClient().newBuilder()
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            val okHttpClient = clientBuilder.addInterceptor(interceptor).build()

            val service: Service = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service::class.java)

            // A missing refresh token is sent as an empty value rather than skipping the call.
            val refreshToken = credentialsStore.refreshToken ?: ""

            val header = NetworkService.buildAuthorizationHeader(refreshToken)
            // Synchronous call made while holding the lock, so other threads waiting to refresh
            // block until this response arrives.
            val response = service.signIn(mapOf(header)).execute()
            if (response.isSuccessful) {
                val tokens = response.body()
                if (tokens != null) {
                    credentialsStore.setTokens(tokens.accessToken, tokens.refreshToken)
                    // Set only after the new tokens are stored, so any caller that sees a newer
                    // date reads fresh tokens.
                    this.tokenLastUpdateDate = Date()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
    }

    private fun isTokenRefreshRequest(response: Response): Boolean {
        // Matches on the path fragment and the PATCH method, the same pair that Service.signIn
        // uses.
        return response.request.url.encodedPath.contains(refreshTokenPath)
                && response.request.method == "PATCH"
    }

    /**
     * Retrofit API for the refresh call; signIn sends the refresh token as its Authorization
     * header.
     */
    interface Service {

        @PATCH(refreshTokenPath)
        fun signIn(@HeaderMap authorizationHeader: Map<String, String>): Call<Tokens>

    }

}
