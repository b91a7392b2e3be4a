/*
 * Replaces a track layout's sound files with the selection under a wait dialog. It records an undo
 * state from the returned backup pair and the reel number, then rebinds the layout and tells it
 * whether it had no track before.
 */
package app.actions

import app.timeline.SoundTrackData
import app.undo.UndoState
import com.pellania.fragments.MainFragment
import com.pellania.myviews.SoundTrackLayout

suspend fun soundTrackRefresh(
    fragment: MainFragment,
    layout: SoundTrackLayout,
    selection: SoundTrackData?
) {
    val activity = fragment.mainActivity
    activity.showPleaseWait(null, null)
    val wasEmpty = layout.soundTrack == null
    val backups = layout.replaceSoundFiles(selection)
    fragment.mainActivity.hidePleaseWait()
    fragment.mainActivity.pushUndo(
        UndoState(fragment.mainActivity, backups!!.first, backups.second, layout.nReel)
    )
    fragment.bindTrackLayout(layout, wasEmpty)
}
