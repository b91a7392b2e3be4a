package com.pellania.musicjoiner

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import app.util.AppHelpers

/**
 * The app's runtime-permission requester (MainActivity.permissionRequester). MainActivity stores
 * the request code and the permission before launching launcher; the answer goes to onGranted
 * or onDenied with that request code.
 */
class PermissionRequester(@JvmField val activity: MainActivity) {
    @JvmField
    var requestCode: Int = 0

    @JvmField
    var permission: String? = null

    @JvmField
    var onGranted: ((Int) -> Any?)? = null

    @JvmField
    var onDenied: ((Int) -> Any?)? = null

    @JvmField
    val launcher: ActivityResultLauncher<String> =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val permission = this.permission
            if (granted) {
                onGranted?.invoke(requestCode)
            } else {
                // A denial is remembered, so a later canAsk(permission) can tell a permanent denial.
                if (permission != null) {
                    AppHelpers.setBooleanPreference(activity, "perm_denied_$permission", true)
                }
                onDenied?.invoke(requestCode)
            }
        }

    /**
     * Whether the permission can still be asked for. After a denial the system shows no dialog
     * any more when it also gives no rationale: that is a permanent denial, and the user must go
     * to the app's settings page.
     */
    fun canAsk(permission: String): Boolean {
        if (!AppHelpers.getBooleanPreference(activity, "perm_denied_$permission", false)) {
            return true
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
