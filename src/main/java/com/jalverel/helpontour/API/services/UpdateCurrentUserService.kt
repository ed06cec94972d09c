/*
 * Fetches the current user through the injected request. On success it stores a non-null user in
 * the repository, copies every Set-Cookie header into the WebView cookie store under the API base
 * URL, and then calls the optional success callback. A failure goes straight to the optional
 * failure callback.
 */
package com.jalverel.helpontour.API.services

import android.webkit.CookieManager
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.UserMeRequestInterface
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Models.User
import okhttp3.Headers

class UpdateCurrentUserService(private val request: UserMeRequestInterface, private val userRepository: UserRepository) {

    fun update(onSuccess: ((user: User?) -> Unit)? = null, onFail: ((error: ApiError) -> Unit)? = null) {

        this.request.execute(object : UserMeRequestInterface.Completion {
            override fun success(user: User?, headers: Headers) {
                // A null user leaves the stored user unchanged, but cookies are still saved and
                // onSuccess still receives the null.
                user?.let {
                    this@UpdateCurrentUserService.userRepository.user = it
                }

                CookieManager.getInstance().apply {
                    setAcceptCookie(true)

                    headers.values("Set-Cookie").forEach {
                        setCookie(AppConfig.shared.apiBaseUrl, it)
                    }
                }

                onSuccess?.invoke(user)
            }

            override fun failure(error: ApiError) {
                onFail?.invoke(error)
            }
        })
    }
}
