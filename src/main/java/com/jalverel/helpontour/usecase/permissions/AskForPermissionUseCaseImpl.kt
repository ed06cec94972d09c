/*
 * Requests a single permission through PermissionX and turns its all-granted flag into one of the
 * two callbacks.
 */
package com.jalverel.helpontour.usecase.permissions

import androidx.appcompat.app.AppCompatActivity
import com.permissionx.guolindev.PermissionX

class AskForPermissionUseCaseImpl (
) : AskForPermissionUseCase {

    override operator fun invoke(
        activity: AppCompatActivity,
        permission: Permission,
        onGranted: () -> Unit,
        onDenied: () -> Unit,
    ) {
        // The granted and denied lists are ignored. Only allGranted chooses the callback, and with
        // one permission requested that flag reflects it.
        PermissionX.init(activity)
            .permissions(permission.value)
            .request { allGranted, _, _ ->
                when (allGranted) {
                    true -> onGranted()
                    false -> onDenied()
                }
            }
    }
}
