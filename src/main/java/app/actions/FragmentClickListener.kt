/*
 * Routes a click on a main-screen view to one action, picked once by the integer code given at
 * construction. Codes 0 to 6 match the private constants. Any other code fades out the clicked
 * view with a RemoveViewTask for it.
 */
package app.actions

import android.view.View
import app.util.AppHelpers
import com.pellania.fragments.MainFragment

class FragmentClickListener(private val fragment: MainFragment, private val action: Int) : View.OnClickListener {

    private val CLOSE_VOLUME_SLIDER = 0
    private val TRACK_ACTION = 1
    private val VOICE_OPTIONS = 2
    private val MUSIC_OPTIONS = 3
    private val CLOSE_ZOOM_BAR = 4
    private val CLOSE_ATTENUATOR_SLIDER = 5
    private val TRIM_BUTTON = 6

    override fun onClick(v: View) {
        when (action) {
            CLOSE_VOLUME_SLIDER -> fragment.mainActivity.removeSliderWithFading(v)
            TRACK_ACTION -> fragment.onTrackAction(v.id)
            // Voice and music options share one handler, which receives the clicked view.
            VOICE_OPTIONS,MUSIC_OPTIONS -> fragment.showTrackOptionsMenu(v)
            CLOSE_ZOOM_BAR -> AppHelpers.fadeOut(v, RemoveViewTask(v, 0))
            CLOSE_ATTENUATOR_SLIDER -> fragment.hideSlider()
            TRIM_BUTTON -> {
                // The trim overlay is the button's grandparent, so that view is faded out before
                // the track action runs with the button's id.
                val overlay = v.parent.parent as View
                AppHelpers.fadeOut(overlay, RemoveViewTask(overlay, 0))
                fragment.onTrackAction(v.id)
            }
            else -> AppHelpers.fadeOut(v, RemoveViewTask(v, 0))
        }
    }
}
