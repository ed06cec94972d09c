/*
 * Shows a "Signup required" Material dialog whose Sign up and Cancel buttons run the given
 * callbacks; a null Context shows nothing.
 */
package com.jalverel.helpontour.Components.alerts

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun Context?.showUnauthorizedAlert(onNavigateToSignupClick: () -> Unit, onCancelClick: () -> Unit) {
    this?.let {
        MaterialAlertDialogBuilder(it)
            .setMessage("Signup required")
            .setPositiveButton("Sign up") { _, _ -> onNavigateToSignupClick() }
            .setNegativeButton("Cancel") { _, _ -> onCancelClick() }
            .show()
    }
}
