package app.media

import android.view.View
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.MainActivity

/**
 * Click listeners of MainActivity. Kind 0 (the contextual menu's background): closes the menu.
 * Kinds 1 and 2 (the toolbar title, which shows the project's name): on the editor, opens the
 * Save-as dialog with that name; onCreate sets kind 2 first and then replaces it by kind 1.
 */
class MainActivityClickListener(private val activity: MainActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.hideContextualMenu()
            1, 2 -> {
                if (activity.currentFragment is MainFragment) {
                    activity.saveAs(null)
                }
            }
        }
    }
}
