/*
 * Checks and requests the camera permission for a MainActivity, and picks one of three paths: a
 * rationale dialog, a dialog that leads to app settings, or a direct system request.
 * firstNotPermitted drives both the granted check and the rationale property.
 * requestCameraPermissions installs a result handler on the activity before it calls
 * ActivityCompat.requestPermissions. A persisted user setting records a denial that followed a
 * rationale, so later calls send the user to settings instead of asking again.
 */
package com.jalverel.helpontour.Misc

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Extensions.openApplicationSetting
import com.jalverel.helpontour.Extensions.showAlert
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.main.MainActivity

@Deprecated("Use AskForPermissionsUseCase and IsPermissionGranted instead")
class PermissionManagerLegacy(
    val activity: MainActivity,
) {
    private val requiredPermissions = arrayOf(
        Manifest.permission.CAMERA
    )

    companion object Constants {
        val CAMERA_PERMISSION_REQUEST = 34172
    }

    /**
     * Returns the first entry of requiredPermissions that is not granted, or null when all are
     * granted. With the single camera entry, the result is either CAMERA or null.
     */
    private fun firstNotPermitted(): String? {
        requiredPermissions.forEach {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    it
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return it
            }
        }
        return null
    }

    fun isCameraPermissionsGranted(): Boolean {
        return firstNotPermitted() == null
    }

    val shouldShowCameraRequestPermissionRationale: Boolean
        get() {
            // When every permission is granted there is nothing to explain, so this returns false
            // without asking the system.
            val permission = firstNotPermitted() ?: return false
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }

    fun requestCameraPermissions(callback: () -> Unit) {
        // Asks the system for the permissions and reports whether all were granted
        fun requestPermissions(onComplete: (Boolean) -> Unit) {
            // The handler is registered before the request is sent, so the result has a receiver
            // when it arrives. Results with other request codes are ignored. A matching result
            // re-checks the grant state instead of reading the result arrays.
            activity.setWaitForPermissionsResult { requestCode ->
                if (requestCode == CAMERA_PERMISSION_REQUEST) {
                    onComplete(isCameraPermissionsGranted())
                }
            }
            ActivityCompat.requestPermissions(activity, requiredPermissions,
                CAMERA_PERMISSION_REQUEST
            )
        }

        // Branch order matters: the system rationale comes first, then the stored denial, then a
        // plain request. So the stored flag only applies when the system no longer offers a
        // rationale.
        if (shouldShowCameraRequestPermissionRationale) {
            activity.showAlert(
                String.format(
                    activity.getString(R.string.ar_permissions_alert_1_format),
                    activity.getString(R.string.app_name)
                ),
                activity.getString(R.string.ar_permissions_alert_1_positive),
                activity.getString(R.string.ar_permissions_alert_1_negative)
            ) {
                requestPermissions {
                    when {
                        // A denial here sets the flag, so a later call with no rationale shows the
                        // settings dialog.
                        it -> callback()
                        else -> App.userSettings.deniedPermissionRationaleRequest = true
                    }
                }
            }
        } else if (App.userSettings.deniedPermissionRationaleRequest) {
            activity.showAlert(
                String.format(
                    activity.getString(R.string.ar_permissions_alert_2_format),
                    activity.getString(R.string.app_name)
                ),
                activity.getString(R.string.ar_permissions_alert_2_positive),
                activity.getString(R.string.ar_permissions_alert_2_negative)
            ) {
                // Only the dialog's action opens app settings, and callback is never invoked on
                // this path even if the user grants access there.
                activity.openApplicationSetting()
            }
        } else {
            //default
            requestPermissions {
                // A denial on this default path does not set the stored flag.
                if (it) callback()
            }
        }
    }
}
