package N0

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.google.android.gms.internal.ads.Ia

/**
 * Actions run from a confirmation dialog. Kind 9 (owner = MainActivity's permission requester):
 * the permission is permanently denied, so the app's page of the system settings is opened.
 */
class g(private val owner: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> {
                val activity = (owner as Ia).c
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
        }
    }
}
