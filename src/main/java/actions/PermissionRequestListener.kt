package actions

import android.os.Build
import com.pellania.fragments.MainFragment

/**
 * The confirm button of a permission-rationale dialog (MainFragment.onDenied): asks for
 * the permission again with the same request code, so a grant resumes the action through
 * onGranted. kind 0 = reading audio, 1 = RECORD_AUDIO, 2 = POST_NOTIFICATIONS.
 */
class PermissionRequestListener(val fragment: MainFragment, val requestCode: Int, val kind: Int) : () -> Unit {
    override fun invoke() {
        val permission = when (kind) {
            0 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_AUDIO" else "android.permission.READ_EXTERNAL_STORAGE"
            1 -> "android.permission.RECORD_AUDIO"
            else -> "android.permission.POST_NOTIFICATIONS"
        }
        if (fragment.mainActivity.requestPermission(requestCode, permission)) {
            fragment.onGranted(requestCode)
        }
    }
}
