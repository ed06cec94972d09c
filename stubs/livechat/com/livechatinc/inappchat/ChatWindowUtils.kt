// Stand-in for the in-app chat library's ChatWindowUtils (not served): the chat keeps no session
// here, and the chat window is a plain dialog naming the licence and the visitor, as no chat
// service can be reached.
package com.livechatinc.inappchat

import android.app.AlertDialog
import android.content.Context

object ChatWindowUtils {
    @JvmStatic
    fun clearSession(context: Context) {}

    @JvmStatic
    fun showChatWindow(context: Context, licenceNumber: String, visitorName: String?, visitorEmail: String?) {
        AlertDialog.Builder(context)
            .setTitle("Live chat")
            .setMessage("Licence $licenceNumber\nVisitor ${visitorName ?: "guest"} ${visitorEmail ?: ""}".trim())
            .setPositiveButton("Close", null)
            .show()
    }
}
