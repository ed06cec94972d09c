/*
 * Reports a failed network request to Crashlytics and Sentry, adding the response captured by
 * NetworkService's last-request interceptor when it belongs to the same request. Both reporters
 * get the same lines in the same order: response headers, URL, status code, body, then the user
 * id.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.App
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import okhttp3.Request

class ApiRequestLogger {
    companion object {
        fun logError(error: Throwable, request: Request) {
            // Holds only the most recent response, so it may describe a different request than the
            // one that failed.
            val lastInfo = NetworkService.lastRequestInfoInterceptor
            val nullPlaceholder = "null"
            val sentryInfo = mutableListOf<String>()
            // Without a configured FirebaseApp there is no crash reporter, as in PushTokensManager
            val crashlytics = try {
                FirebaseCrashlytics.getInstance()
            } catch (ex: IllegalStateException) {
                null
            }

            // The URL match is the only guard; with no match only the user id and the exception
            // are reported.
            if (lastInfo.url == request.url.toString()) {
                // Header names from toMultimap() are lower-cased, so compare without case
                val responseHeaders = lastInfo.headers
                    ?.toMultimap()
                    ?.filter { !it.key.equals("Set-Cookie", ignoreCase = true) }
                    .orEmpty()

                crashlytics?.log(responseHeaders.toString())
                crashlytics?.log("url: ${request.url}")
                crashlytics?.log("status code: ${lastInfo.statusCode ?: nullPlaceholder})")
                crashlytics?.log("body: ${lastInfo.body ?: ""}")

                sentryInfo.apply {
                    add(responseHeaders.toString())
                    add("url: ${request.url}")
                    add("status code: ${lastInfo.statusCode ?: nullPlaceholder})")
                    add("body: ${lastInfo.body ?: ""}")
                }
            }
            crashlytics?.log("user-id: ${App.userRepository.user?.id ?: nullPlaceholder}")
            crashlytics?.recordException(error)

            sentryInfo.add("user-id: ${App.userRepository.user?.id ?: nullPlaceholder}")

            // Sent at INFO level with the throwable attached; the message is the collected lines
            // joined by newlines, so with no URL match it holds just the user-id line.
            val sentryEvent = SentryEvent()
            val msg = Message()
            msg.message = sentryInfo.joinToString(separator = "\n")
            sentryEvent.message = msg
            sentryEvent.throwable = error
            sentryEvent.level = SentryLevel.INFO
            Sentry.captureEvent(sentryEvent)
        }
    }
}
