package app.actions

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.media.ImportViewModel
import app.media.MediaItem
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.MainActivity

/**
 * Base for fragments hosted by MainActivity. The hooks are no-ops until a subclass overrides them.
 */
open class MainBaseFragment : Fragment() {
    open fun onMenuItem(item: MenuItem): Boolean {
        return false
    }

    /**
     * Throws if the fragment is detached or its activity is not a MainActivity.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    override fun onResume() {
        super.onResume()
        // The drawer unlocks only on MainFragment while drawerLocked is off. Other
        // fragments lock it closed, and a locked MainFragment leaves it unchanged.
        if (mainActivity.currentFragment is MainFragment) {
            if (!ImportViewModel.drawerLocked) {
                (mainActivity.binding.drawerLayout as DrawerLayout).setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
            }
        } else {
            (mainActivity.binding.drawerLayout as DrawerLayout).setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on every view creation, so currentFragment follows the fragment whose view was
        // created last.
        mainActivity.currentFragment = this
    }

    /** The back button was pressed while this fragment is shown (MainActivity.onBackPressed). */
    open fun onBack() {
    }

    open fun onReload() {
    }

    open fun onSongSelected(song: MediaItem) {
    }

    /** The search field's text changed or was submitted. */
    open fun onSearchQuery(query: String) {
    }

    /** The permission asked for with requestCode was denied. */
    open fun onDenied(requestCode: Int) {
    }

    /** The permission asked for with requestCode was granted. */
    open fun onGranted(requestCode: Int) {
    }

    open fun handleIntent(intent: Intent) {
    }
}
