/*
 * Context helpers for a two-button alert and for the display size.
 */
package com.jalverel.helpontour.Extensions

import android.content.Context
import android.graphics.Point
import androidx.appcompat.app.AlertDialog
import org.jetbrains.anko.windowManager

/**
 * The alert is not cancellable by callback; only the positive button runs an action.
 */
fun Context.showAlert(
    message: String,
    positiveButtonTitle: String,
    negativeButtonTitle: String,
    positiveButtonAction: () -> Unit
) {
    val builder = AlertDialog.Builder(this)

    // The negative button does nothing beyond the dialog's default dismissal.
    builder.setMessage(message)
        .setPositiveButton(positiveButtonTitle) { _, _ -> positiveButtonAction.invoke() }
        .setNegativeButton(negativeButtonTitle) { _, _ -> }

    val dialog = builder.create()
    dialog.show()
}

fun Context.getScreenWidth(): Int {
    val size = Point()
    // Display.getSize reports the app-usable area, which can exclude system decorations, so this
    // may be less than the physical pixel size.
    windowManager.defaultDisplay.getSize(size)

    return size.x
}

fun Context.getScreenHeight(): Int {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)

    return size.y
}
