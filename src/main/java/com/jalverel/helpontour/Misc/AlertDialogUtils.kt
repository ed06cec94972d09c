/*
 * Dialog helpers. One builds an alert from a push notification bundle and offers to open its deep
 * link when one can be built. The other dismisses every dialog fragment in an activity.
 */
package com.jalverel.helpontour.Misc

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.jalverel.helpontour.Models.DeepLink
import com.jalverel.helpontour.R

fun showNotificationAlert(context: Context, bundle: Bundle, onConfirmAction: (DeepLink) -> Unit) {
    val deepLink = DeepLinkBuilder().deepLinkFrom(bundle)

    // Missing title or message fields turn into empty strings, so the dialog still shows.
    val title = bundle.pushNotificationTitle() ?: ""
    val message = bundle.pushNotificationMessage() ?: ""

    val alertDialog = AlertDialog.Builder(context).create()

    alertDialog.setTitle(title)
    alertDialog.setMessage(message)

    // Without a deep link there is nothing to open, so only a neutral acknowledge button is added.
    if (deepLink == null) {
        val cancelButtonLabel = context.getString(R.string.notification_alert_ok_btn)

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, cancelButtonLabel) { dialog: DialogInterface, _ ->
            dialog.dismiss()
        }
    } else {
        val cancelButtonLabel = context.getString(R.string.notification_alert_close_btn)
        val confirmButtonLabel = context.getString(R.string.notification_alert_show_btn)

        // The dialog is dismissed before the callback runs, so it is gone by the time the deep
        // link is handled.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, confirmButtonLabel) { dialog: DialogInterface, _ ->
            dialog.dismiss()
            onConfirmAction(deepLink)
        }
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancelButtonLabel) { dialog: DialogInterface, _ ->
            dialog.dismiss()
        }
    }

    alertDialog.show()
}

/** Closes every dialog fragment the activity shows, those nested in other fragments included. */
fun dismissAllDialogs(activity: FragmentActivity) {
    // The fragment tree is walked depth first through each fragment's child manager.
    fun dismissIn(manager: FragmentManager) {
        manager.fragments.forEach {
            // A DialogFragment is dismissed but its children are not searched; dismissing with
            // state loss allowed also works after the activity has saved its state.
            if (it is DialogFragment) it.dismissAllowingStateLoss() else dismissIn(it.childFragmentManager)
        }
    }
    // The search starts at the activity's top-level fragment manager.
    dismissIn(activity.supportFragmentManager)
}
