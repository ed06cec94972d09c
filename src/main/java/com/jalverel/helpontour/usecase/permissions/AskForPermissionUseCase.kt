/*
 * Requests one runtime permission from an activity and reports the outcome through callbacks that
 * default to doing nothing.
 */
package com.jalverel.helpontour.usecase.permissions

import androidx.appcompat.app.AppCompatActivity

interface AskForPermissionUseCase {
    operator fun invoke(
        activity: AppCompatActivity,
        permission: Permission,
        onGranted: () -> Unit = {},
        onDenied: () -> Unit = {},
    )
}
