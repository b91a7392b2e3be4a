package app.actions

import android.view.View
import com.bumptech.glide.e_2
import com.pellania.fragments.MainFragment

/**
 * Handles a click with the one action chosen by the code fixed at construction. Unknown codes fall
 * through to the else branch.
 */
class FragmentClickListener(private val fragment: MainFragment, private val action: Int) : View.OnClickListener {

    private val HIDE_MUSIC_MENU = 0
    private val HIDE_VOICE_MENU = 1
    private val REMOVE_MUSIC = 2
    private val REMOVE_VOICE = 3
    private val HIDE_MUSIC = 4
    private val CANCEL_MYSELF_CHOICE = 5
    private val REMOVE_THIS = 6

    override fun onClick(v: View) {
        when (action) {
            HIDE_MUSIC_MENU -> fragment.mainActivity.removeSliderWithFading(v)
            HIDE_VOICE_MENU -> fragment.onTrackAction(v.id)
            REMOVE_MUSIC,REMOVE_VOICE -> fragment.showTrackOptionsMenu(v)
            HIDE_MUSIC -> e_2.t(v, RemoveViewTask(v, 0))
            CANCEL_MYSELF_CHOICE -> fragment.hideSlider()
            REMOVE_THIS -> {
                // The removed view is the clicked view's grandparent, so the clicked view must sit
                // two levels inside it.
                val sound = v.parent.parent as View
                e_2.t(sound, RemoveViewTask(sound, 0))
                fragment.onTrackAction(v.id)
            }
            else -> e_2.t(v, RemoveViewTask(v, 0))
        }
    }
}

/** fadeOut under the name this file calls. */
private fun e_2.Companion.t(view: View, callback: (() -> Any?)?) = fadeOut(view, callback)
