/*
 * Adds an Authorization header built from the stored token to outgoing requests.
 */
package com.jalverel.helpontour.API.interceptors

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.Data.CredentialsStore

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AuthHeadersInterceptor(private val credentialsStore: CredentialsStore) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        credentialsStore.token?.let { token ->
            if (!builder.build().headers.names().contains("Authorization")) {
                val header: Pair<String, String> = NetworkService.buildAuthorizationHeader(token)
                // header() replaces any existing values for that name instead of appending a
                // second one.
                builder.header(header.first, header.second)
            }
        }
        return chain.proceed(builder.build())
    }
}
