/*
 * Routes clicks for many dialogs, fragments and adapters through one listener class. The kind
 * fixed at construction picks a branch, which casts target to the type that branch expects and
 * usually then switches on the clicked view's id. Each branch reads state from its owner, such as
 * bindings, adapter lists or the hosting activity, and passes results to the owner's optional
 * callbacks, so the dispatcher keeps no state of its own. A kind paired with a target of another
 * type throws a ClassCastException at click time, and any kind not listed falls through to the
 * SoundFilesAdapter branch.
 */
package app.clicks

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.audio.dialog.AudioPlayerDialog
import app.audio.dialog.AudioSettingsDialog
import app.audio.dialog.BackupDialog
import app.audio.dialog.ConfirmDialog
import app.audio.dialog.RadioChoiceDialog
import app.audio.dialog.ChooseTrackDialog
import app.audio.dialog.TextInputDialog
import app.media.LocaleListHelper
import app.media.MediaItem
import app.media.MyAudiosAdapter
import app.media.PlaybackController
import app.media.ProjectsAdapter
import app.media.SoundFilesAdapter
import app.media.SongEntry
import com.pellania.musicjoiner.AppOpenAdManager
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.pellania.fragments.ChooseSongFragment
import com.pellania.fragments.CreatingAudioFragment
import com.pellania.fragments.HelpFragment
import com.pellania.fragments.RecordVoiceFragment
import com.pellania.fragments.RecordingsFragment
import com.pellania.fragments.SoundFilesFragment
import com.pellania.musicjoiner.MainActivity
import com.pellania.musicjoiner.R
import kotlinx.coroutines.launch
import java.util.Locale

/** Shared click listener; [kind] selects which handler runs against [target]. */
class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    /**
     * Inside a branch, a view id that matches no case does nothing unless that branch has an else.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Kind 3 only forwards the cast target and the clicked view, whatever its id.
            3 -> MaxNativeAdView.b(target as MaxNativeAd, v)
            5 -> { val owner = target as BackupDialog
                when (v.id) {
                    // Dismisses first, so the listener runs after the sheet is gone; any other id
                    // in this sheet only dismisses.
                    R.id.sheetTriggerPrevious -> { owner.dismiss(); owner.exportListener?.invoke() }
                    R.id.sheetTriggerNext -> { owner.dismiss(); owner.importListener?.invoke() }
                    else -> owner.dismiss() } }
            6 -> { val owner = target as ChooseTrackDialog
                owner.dismiss()
                // Every click dismisses the sheet, and only Apply reports a choice: 0 when the
                // first option is checked, otherwise 1, which also covers no checked button (id
                // -1).
                if (v.id == R.id.sheetActionApply) { val n = owner.binding.optionsGroup.checkedRadioButtonId == R.id.firstOption; owner.trackListener?.invoke(if (n) 0 else 1) } }
            7 -> { val owner = target as AudioPlayerDialog
                // With no player nothing happens; a playing player is paused and the button
                // redrawn as stopped, otherwise startPlayback resumes it.
                if (v.id == R.id.playPauseBtn) { owner.let { val player = owner.mediaPlayer; if (player != null) { if (player.isPlaying) { player.pause(); owner.updatePlayButton(false) } else owner.startPlayback() } } }
            }
            8 -> { val owner = target as AudioSettingsDialog
                when (v.id) {
                    R.id.sheetActionSave -> { val n = owner.binding.nameInput.text.toString()
                        // An empty name keeps the sheet open with an error on the field; only a
                        // non-empty name dismisses it and goes on.
                        if (n.isEmpty()) { owner.binding.nameInput.error = owner.getString(R.string.enter_a_name) } else { owner.dismiss(); val position = owner.binding.formatSpinner.selectedItemPosition
                            // Spinner position picks the MIME type, so position 2, or any higher
                            // one, gives WAV.
                            val mimeType = when (position) { 0 -> "audio/mpeg"; 1 -> "audio/m4a"; else -> "audio/wav" }
                            val bitrateLabel = owner.binding.bitrateSpinner.selectedItem.toString()
                            // The label becomes bits per second, e.g. "192 kbps" gives 192000; an
                            // unknown label falls back to 160000.
                            val bitrate = when (bitrateLabel) { "96 kbps" -> 96000; "128 kbps" -> 128000; "160 kbps" -> 160000; "192 kbps" -> 192000; "320 kbps" -> 320000; "32 kbps" -> 32000; else -> 160000 }
                            owner.callback?.invoke(n, mimeType, bitrate) } }
                    // Compared against the binding's own cancel button id instead of a fixed
                    // resource id.
                    owner.binding.cancelButton.id -> owner.dismiss() }
            }
            9 -> { val owner = target as RadioChoiceDialog
                owner.dismiss()
                if (v.id == R.id.sheetActionApply) { val group = owner.binding.radioButtons
                    // The raw checked id is passed on, so a listener gets -1 when nothing was
                    // chosen.
                    owner.selectionListener?.invoke(group.checkedRadioButtonId) } }
            10 -> { val owner = target as ConfirmDialog
                when (v.id) {
                    // Here the callback runs before dismiss, the reverse of the backup sheet's
                    // order.
                    R.id.sheetActionApply -> { owner.onConfirm?.invoke(); owner.dismiss() }
                    R.id.sheetActionClose -> { owner.onCancel?.invoke(); owner.dismiss() } }
            }
            11 -> { val owner = target as TextInputDialog
                when (v.id) {
                    R.id.sheetActionClose -> owner.dismiss()
                    R.id.sheetActionOk -> { val input = owner.binding.input
                        owner.inputText = input.text.toString()
                        // An empty title keeps the dialog open with an error; a title without a
                        // callback set also leaves it open.
                        if (owner.inputText.isNullOrEmpty()) { owner.binding.input.error = owner.getString(R.string.enter_a_title) } else { val callback = owner.callback; if (callback != null) { callback.invoke(owner.inputText!!); owner.dismiss() } } } }
            }
            12 -> { val owner = target as ChooseSongFragment
                when (v.id) {
                    R.id.addButton -> { val selected = ArrayList<SongEntry>(); val adapter = owner.adapter; val items = adapter.differ.currentList
                        // Keeps selected entries in list order; with none selected an empty list
                        // is still handed to addSelectedSongs.
                        for (index in items.indices) { val entry = items[index] as SongEntry; if (entry.selected) selected.add(entry) }
                        val songs = selected.map { MainActivity.toSongItem(it) }
                        owner.addSelectedSongs(songs) }
                    // Sets both ad-manager flags before the system picker takes over, asking for
                    // several audio files under request code 3; if no activity can start, the
                    // error dialog is shown.
                    R.id.openFileButton -> { AppOpenAdManager.clearSkipOnStop = false; AppOpenAdManager.skipNextAd = true; val intent = Intent("android.intent.action.OPEN_DOCUMENT"); intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true); intent.addCategory("android.intent.category.OPENABLE"); intent.setType("audio/*"); try { owner.startActivityForResult(intent, 3) } catch (e: Exception) { e.printStackTrace(); owner.mainActivity.showOpenErrorDialog() } }
                    R.id.retryButton -> owner.openRecorder(R.id.chooseSongFragment)
                }
            }
            13 -> { val owner = target as CreatingAudioFragment
                when (v.id) {
                    // Plays only when a created file URI exists; otherwise just a toast appears.
                    R.id.playButton, R.id.playIcon -> if (MainActivity.createdAudioUri != null) { val song = owner.mainActivity.songFromUri(MainActivity.createdAudioUri!!); owner.mainActivity.playSong(song, true) } else owner.mainActivity.showToast()
                    // Share follows the same rule, with a toast when no file was created.
                    R.id.shareButton -> if (MainActivity.createdAudioUri != null) { val song = owner.mainActivity.songFromUri(MainActivity.createdAudioUri!!); owner.mainActivity.shareSong(song!!) } else owner.mainActivity.showToast()
                    R.id.sheetActionCancel -> owner.showStartDialog()
                    // A wait indicator is shown before closing, whether closing runs now or later.
                    R.id.closeButton -> { owner.mainActivity.showPleaseWait(null, null); val activity = owner.mainActivity
                        // Deferred until the interstitial finishes loading
                        val action: () -> Unit = { owner.closeScreen() }
                        // When an interstitial is still loading, the close action is stored as its
                        // callback; otherwise the screen closes at once.
                        if (activity.interstitialLoading) activity.interstitialCallback = action else action() } }
            }
            14 -> { val owner = target as HelpFragment
                // From API 24 the locale comes from the configuration's locale list; older
                // versions read the single locale field.
                val activity = owner.mainActivity; val locale: Locale = if (Build.VERSION.SDK_INT >= 24) LocaleListHelper.primaryLocale(activity.resources.configuration.locales)!! else activity.resources.configuration.locale
                // The language code, e.g. "en", is appended as the hl query parameter; if no
                // viewer can open the link a toast is shown.
                val url = "https://www.musicapp.example/policies/music_joiner.php?hl=${locale.language}"; val mainActivity = owner.mainActivity; try { mainActivity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url))) } catch (e: Exception) { mainActivity.showToast() } }
            15 -> (target as RecordVoiceFragment).onControlClicked(v.id)
            16 -> (target as RecordingsFragment).openRecorder(R.id.chooseSongFragment)
            17 -> { val owner = target as SoundFilesFragment
                when (v.id) {
                    R.id.tryAgainButton -> owner.requestAudioPermission(R.id.soundFilesFragment)
                    R.id.addButton -> owner.onBack()
                }
            }
            // Clears the selection-playback flag before toggling; without a track the click is
            // ignored.
            18 -> { val owner = target as PlaybackController; if (v.id == R.id.playerPlayPause) { val track = owner.track; if (track != null) { track.isPlayingSelection = false; owner.togglePlayPause() } } }
            // The target is a plain function run on every click, ignoring the view id.
            19 -> (target as () -> Unit).invoke()
            // The row anchor resolves its own position, while other buttons use their parent as
            // the row; a null position ignores the click.
            20 -> { val owner = target as MyAudiosAdapter; val row = if (v.id == R.id.sheetAnchor) v else v.parent as View; val idx = owner.getPositionFor(row)
                // In selection mode a tap flips the item's checked flag, notifies the listener and
                // redraws that row; outside it the item click listener gets the index.
                if (idx != null) when (v.id) { R.id.sheetMore -> owner.selectionCallback?.invoke(v, idx); R.id.sheetAnchor -> { val item = owner.currentList.get(idx) as MediaItem; if (owner.selectionMode) { item.checked = !item.checked; owner.selectionModeListener?.invoke(); owner.notifyItemChanged(idx) } else { owner.itemClickListener?.invoke(idx) } } } }
            21 -> { val owner = target as ProjectsAdapter; when (v.id) {
                R.id.sheetAnchor -> if (owner.inSelectionMode) owner.toggleSelection(v) else owner.getPositionOf(v)?.let { owner.clickListener?.invoke(it) }
                // The more button sits two levels below the row, so its position is looked up
                // through parent.parent.
                R.id.sheetMore -> owner.getPositionOf(v.parent.parent as View)?.let { owner.pendingAction?.invoke(v, it) } } }
            else -> { val owner = target as SoundFilesAdapter; when (v.id) { R.id.sheetMore -> owner.getPositionOf(v.parent as View)?.let { owner.clickListener?.invoke(v, it) }
                // Tapping the track container reports its position through longClickListener; the
                // more button uses its parent to find the row.
                R.id.trackContainer -> owner.getPositionOf(v)?.let { owner.longClickListener?.invoke(it) } } }
        }
    }
}
