/*
 * Records the URL, body text, headers and status code of each response that passes through. Every
 * response overwrites the previously recorded values.
 */
package com.jalverel.helpontour.API.interceptors

import java.nio.charset.Charset

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class LastRequestInfoInterceptor : Interceptor {

    var requestHashCode: Int? = null
    var url: String? = null
    var body: String? = null
    var headers: Headers? = null
    var statusCode: Int? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // Always save response attributes
        requestHashCode = response.request.hashCode()
        url = response.request.url.toString()
        // Pulls the entire body into the source's buffer; body stays null when the response has
        // none.
        val buffer = response.body?.source()?.let { source ->
            source.request(Long.MAX_VALUE)
            source.buffer()
        }
        try {
            // Reading a clone leaves the original buffer unread, so the caller can still consume
            // the body. A decode failure is swallowed.
            body = buffer?.clone()?.readString(Charset.forName("UTF-8"))
        } catch (ignore: Throwable) {
        }
        headers = response.headers
        statusCode = response.code

        return response
    }
}
