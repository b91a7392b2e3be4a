package com.pellania.musicjoiner

import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Actions run from a confirmation dialog. Kind 9 (owner = MainActivity's permission requester):
 * the permission is permanently denied, so the app's page of the system settings is opened.
 */
class OpenAppSettingsAction(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> {
                val activity = (owner as PermissionRequester).activity
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }
    }
}
