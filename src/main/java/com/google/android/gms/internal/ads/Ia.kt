package com.google.android.gms.internal.ads

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import app.util.AppHelpers
import com.pellania.musicjoiner.MainActivity

/**
 * The app's runtime-permission requester (MainActivity.permissionRequester). MainActivity stores
 * the request code in a and the permission in b before launching d; the answer goes to e
 * (granted) or f (denied) with that request code.
 */
class Ia(@JvmField val c: MainActivity) {
    @JvmField
    var a: Int = 0

    @JvmField
    var b: String? = null

    @JvmField
    var e: ((Int) -> Any?)? = null

    @JvmField
    var f: ((Int) -> Any?)? = null

    @JvmField
    val d: ActivityResultLauncher<String> =
        c.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val permission = b
            if (granted) {
                e?.invoke(a)
            } else {
                // A denial is remembered, so a later a(permission) can tell a permanent denial.
                if (permission != null) {
                    AppHelpers.setBooleanPreference(c, "perm_denied_$permission", true)
                }
                f?.invoke(a)
            }
        }

    /**
     * Whether the permission can still be asked for. After a denial the system shows no dialog
     * any more when it also gives no rationale: that is a permanent denial, and the user must go
     * to the app's settings page.
     */
    fun a(permission: String): Boolean {
        if (!AppHelpers.getBooleanPreference(c, "perm_denied_$permission", false)) {
            return true
        }
        return ActivityCompat.shouldShowRequestPermissionRationale(c, permission)
    }
}
