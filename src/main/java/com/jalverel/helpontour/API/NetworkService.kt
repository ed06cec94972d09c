/*
 * Builds and caches a Retrofit instance whose OkHttp client adds app-info headers, adds auth
 * headers when credentials are given, and retries requests. When both credentials and a handler
 * are given, it also installs a TokenRefresher for 401 challenges. The companion holds the
 * app-wide instance and values shared by every NetworkService: one LastRequestInfoInterceptor
 * object and the app-info header text. Callers construct a service or use instance, then call
 * buildServiceProvider, which assembles the client on the first call and returns the same Retrofit
 * afterwards.
 */
package com.jalverel.helpontour.API

import android.os.Build
import com.jalverel.helpontour.API.interceptors.AuthHeadersInterceptor
import com.jalverel.helpontour.API.interceptors.HeadersInterceptor
import com.jalverel.helpontour.API.interceptors.LastRequestInfoInterceptor
import com.jalverel.helpontour.API.interceptors.RetryRequestInterceptor
import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Data.CredentialsStore
import io.sentry.android.okhttp.SentryOkHttpInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkService(
    baseUrl: String,
    private val credentialsStore: CredentialsStore? = null,
    private val unauthorizedErrorHandler: UnauthorizedErrorHandler? = null
) {
    companion object {
        /**
         * One object shared by every client built here, so it sees requests from all
         * NetworkService instances.
         */
        val lastRequestInfoInterceptor = LastRequestInfoInterceptor()

        /**
         * Created on first access with both a store and a handler, so its client gets auth headers
         * and the TokenRefresher; the handler switches the app to the signed-out state.
         */
        val instance: NetworkService by lazy {
            NetworkService(
                baseUrl = AppConfig.shared.apiBaseUrl,
                credentialsStore = App.credentialsStore,
                unauthorizedErrorHandler = object : UnauthorizedErrorHandler {
                    override fun handleUnauthorizedError() {
                        App.appStateSwitcher.switchToSignedOutState(null)
                    }
                }
            )
        }

        fun buildAuthorizationHeader(token: String) =
            Pair("Authorization", "Bearer $token")

        /**
         * Computed once with the companion, so App.context must be ready when NetworkService is
         * first used; e.g. package a.b, version 1.2, build 34 gives
         * id:a.b/platform:android/version:1.2/build:34.
         */
        val appInfoHeaderValue: String = run {
            val packageManager = App.context.packageManager
            val packageName = App.context.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists only from API 28; older devices widen the int versionCode.
            val buildCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }

            "id:$packageName/" +
                    "platform:android/" +
                    "version:${packageInfo.versionName}/" +
                    "build:$buildCode"
        }
    }

    private var baseUrl: String = baseUrl
    private var retrofitInstance: Retrofit? = null

    init {
        // Retrofit rejects a base URL whose path lacks a trailing slash, so api/v1 becomes
        // api/v1/.
        if (!baseUrl.endsWith("/")) this.baseUrl += "/"
    }

    fun buildServiceProvider(): Retrofit {
        if (retrofitInstance == null) {
            val httpClient = OkHttpClient()
                .newBuilder()
                .cache(Cache(App.context.cacheDir, 10L * 1024L * 1024L))

            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE

            // OkHttp runs application interceptors in the order added, so the header interceptors
            // have already run when RetryRequestInterceptor sees the request.
            httpClient
                .addInterceptor(interceptor)
                .addInterceptor(SentryOkHttpInterceptor())
                .addInterceptor(lastRequestInfoInterceptor)
                .addInterceptor(HeadersInterceptor(appInfoHeaderValue))
            credentialsStore?.run {
                httpClient.addInterceptor(AuthHeadersInterceptor(credentialsStore))
            }
            httpClient
                .addInterceptor(RetryRequestInterceptor())

            // The authenticator needs both collaborators; with either missing, OkHttp hands 401
            // responses straight back to the caller.
            if (credentialsStore != null && unauthorizedErrorHandler != null) {
                httpClient.authenticator(
                    TokenRefresher(
                        credentialsStore,
                        baseUrl,
                        unauthorizedErrorHandler
                    )
                )
            }

            val okHttpClient = httpClient.build()

            retrofitInstance = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        return retrofitInstance!!
    }
}
