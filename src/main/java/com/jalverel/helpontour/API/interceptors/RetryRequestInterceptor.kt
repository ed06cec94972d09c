/*
 * Repeats a request that gets HTTP 429 back, blocking the calling thread between attempts. It
 * stops retrying when the response carries X-237-DISABLE-AUTO-RETRY set to "true". With
 * maximumAttempts at 5, the request is sent at most six times.
 */
package com.jalverel.helpontour.API.interceptors

import android.util.Log

import java.io.IOException

import kotlin.math.min
import kotlin.math.pow

import okhttp3.Interceptor
import okhttp3.Response

class RetryRequestInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        var attemptCount = 0
        while (
            response.isSuccessful.not() &&
            response.code == 429 &&
            response.header("X-237-DISABLE-AUTO-RETRY") != "true" &&
            attemptCount < maximumAttempts
        ) {
            attemptCount++
            val sleepInterval: Long = calculateSleepInterval(attemptCount)
            Log.d(javaClass.name, "Retry request: $request; interval: $sleepInterval milliseconds")
            Thread.sleep(sleepInterval)

            // The previous response is closed before it is replaced, which releases its
            // connection.
            response.close()
            response = chain.proceed(request)
        }
        return response
    }

    private fun calculateSleepInterval(attempt: Int): Long {
        // Exponential backoff capped at cap, halved, then randomised upward by up to the same
        // half. Attempt 1: min(10, 2)/2 = 1, giving 1000–2000 ms. Attempt 4: min(10, 16)/2 = 5,
        // giving 5000–10000 ms.
        val minimumInterval = min(cap, base * 2.0.pow(attempt.toDouble())) / 2.0
        val result = minimumInterval + Math.random() * minimumInterval
        return (result * 1000).toLong()
    }

    companion object {
        const val maximumAttempts: Int = 5
        val cap: Double = 10.0
        val base: Double = 1.0
    }
}
