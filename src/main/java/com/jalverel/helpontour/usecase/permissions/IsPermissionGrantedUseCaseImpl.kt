/*
 * Answers whether a permission is granted, using the injected context and PermissionX.
 */
package com.jalverel.helpontour.usecase.permissions

import android.content.Context
import android.os.Build
import com.permissionx.guolindev.PermissionX

class IsPermissionGrantedUseCaseImpl(
    private val context: Context
) : IsPermissionGrantedUseCase {

    override operator fun invoke(permission: Permission): Boolean {
        // The when covers every enum value, so adding a Permission requires a new branch here.
        return when (permission) {
            Permission.NOTIFICATIONS ->
                when {
                    // Below API 33 notifications need no runtime permission
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> true
                    // From API 33 on, the POST_NOTIFICATIONS permission must actually be granted.
                    PermissionX.isGranted(context, permission.value) -> true
                    else -> false
                }
        }
    }
}
