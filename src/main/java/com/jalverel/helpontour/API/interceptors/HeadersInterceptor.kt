/*
 * Stamps every outgoing request with the app-info header, and also with a correlationId header
 * while the app config holds one.
 */
package com.jalverel.helpontour.API.interceptors

import com.jalverel.helpontour.AppConfig

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor(private val appInfoHeaderValue: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.header("x-237global-app", appInfoHeaderValue)
        // When the correlation id is null, this header is simply left off.
        AppConfig.shared.corellationId?.let { correlationId ->
            builder.header("correlationId", correlationId)
        }
        return chain.proceed(builder.build())
    }
}
