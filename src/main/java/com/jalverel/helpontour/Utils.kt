/*
 * Static helpers for showing a single-button alert dialog and hiding the soft keyboard.
 */
package com.jalverel.helpontour

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import org.jetbrains.anko.inputMethodManager

class Utils {
    companion object {
        fun displayDialog(
            context: Context,
            text: String?,
            onDismiss: () -> Unit = {}
        ) {
            AlertDialog.Builder(context).create().also {
                it.setMessage(text)
                it.setButton(
                    AlertDialog.BUTTON_NEUTRAL, "OK"
                ) { dialog, _ -> dialog.dismiss();onDismiss.invoke() }
                it.show()
            }
        }

        fun hideKeyboard(context: Context?, focusedView: View? = null) {
            // Uses the passed view if given, else the activity's current focus. If neither exists,
            // it returns without action.
            val view = focusedView
                ?: (context as? Activity)?.currentFocus ?: return
            // A null context leaves imm null, so nothing is hidden.
            val imm = context?.inputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
