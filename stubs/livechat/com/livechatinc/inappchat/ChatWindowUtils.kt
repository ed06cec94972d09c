// Stand-in for the in-app chat library's ChatWindowUtils (not served): the chat keeps no session here.
package com.livechatinc.inappchat

import android.content.Context

object ChatWindowUtils {
    @JvmStatic
    fun clearSession(context: Context) {}
}
