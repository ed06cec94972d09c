/*
 * Clears signed-in state and local user data: credentials when signed in, the stored user and
 * order, all WebView cookies, and the chat session.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import android.webkit.CookieManager
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.livechatinc.inappchat.ChatWindowUtils

class UserDataEraser(
    private val credentialsStore: CredentialsStore,
    private val userRepository: UserRepository,
    private val cartRepository: CartRepository
){

    fun eraseAllUserData(context: Context?){
        if(credentialsStore.isSignedIn()) credentialsStore.reset()
        userRepository.user = null
        cartRepository.order = null
        // Cookie removal runs asynchronously and its result is ignored.
        CookieManager.getInstance().removeAllCookies {}

        // Falls back to the application context when none is passed.
        ChatWindowUtils.clearSession(context ?: App.context)
    }
}
