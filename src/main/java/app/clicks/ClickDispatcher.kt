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
import app.media.SongEntry as SoundItem
import u3.c_2 as PickerState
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
     * The kind value decides which type target is cast to; a target of any other type throws
     * ClassCastException on the first click.
     */
    override fun onClick(v: View) {
        when (kind) {
            3 -> MaxNativeAdView.b(target as MaxNativeAd, v)
            5 -> { val h = target as BackupDialog
                when (v.id) {
                    R.id.sheetTriggerPrevious -> { h.dismiss(); h.exportListener?.invoke() }
                    R.id.sheetTriggerNext -> { h.dismiss(); h.importListener?.invoke() }
                    else -> h.dismiss() } }
            6 -> { val h = target as ChooseTrackDialog
                h.dismiss()
                // Only the first option maps to mode 0; any other checked id, including -1 for
                // none, maps to mode 1.
                if (v.id == R.id.sheetActionApply) { val n = h.binding.repeatModeGroup.checkedRadioButtonId == R.id.firstOption; h.trackListener?.invoke(if (n) 0 else 1) } }
            7 -> { val h = target as AudioPlayerDialog
                if (v.id == R.id.playPauseBtn) { h.let { val p = h.mediaPlayer; if (p != null) { if (p.isPlaying) { p.pause(); h.updatePlayButton(false) } else h.startPlayback() } } }
            }
            8 -> { val h = target as AudioSettingsDialog
                when (v.id) {
                    R.id.sheetActionSave -> { val n = h.binding.nameInput.text.toString()
                        // An empty name keeps the dialog open with an error; it is dismissed only
                        // when a name is present.
                        if (n.isEmpty()) { h.binding.nameInput.error = h.getString(R.string.enter_a_name) } else { h.dismiss(); val i = h.binding.formatSpinner.selectedItemPosition
                            // Spinner position 0 gives mpeg, 1 gives m4a, and every other position
                            // gives wav.
                            val fmt = when (i) { 0 -> "audio/mpeg"; 1 -> "audio/m4a"; else -> "audio/wav" }
                            val fnum = h.binding.bitrateSpinner.selectedItem.toString()
                            // Labels become bits per second, e.g. "128 kbps" gives 128000; an
                            // unknown label falls back to 160000.
                            val k = when (fnum) { "96 kbps" -> 96000; "128 kbps" -> 128000; "160 kbps" -> 160000; "192 kbps" -> 192000; "320 kbps" -> 320000; "32 kbps" -> 32000; else -> 160000 }
                            h.callback?.invoke(n, fmt, k) } }
                    h.binding.cancelButton.id -> h.dismiss() }
            }
            9 -> { val h = target as RadioChoiceDialog
                h.dismiss()
                if (v.id == R.id.sheetActionApply) { val s = h.binding.radioButtons
                    h.selectionListener?.invoke(s.checkedRadioButtonId) } }
            10 -> { val h = target as ConfirmDialog
                when (v.id) {
                    R.id.sheetActionApply -> { h.onConfirm?.invoke(); h.dismiss() }
                    R.id.sheetActionClose -> { h.onCancel?.invoke(); h.dismiss() } }
            }
            11 -> { val h = target as TextInputDialog
                when (v.id) {
                    R.id.sheetActionClose -> h.dismiss()
                    R.id.sheetActionOk -> { val ln = h.binding.input
                        h.inputText = ln.text.toString()
                        // With a null callback the dialog stays open even for a valid title.
                        if (h.inputText.isNullOrEmpty()) { h.binding.input.error = h.getString(R.string.enter_a_title) } else { val cb = h.callback; if (cb != null) { cb.invoke(h.inputText!!); h.dismiss() } } } }
            }
            12 -> { val h = target as ChooseSongFragment
                when (v.id) {
                    R.id.addButton -> { val a = ArrayList<SoundItem>(); val d = h.adapter; val l = d.differ.currentList
                        for (i in l.indices) { val x = l[i] as SoundItem; if (x.selected) a.add(x) }
                        val f = a.map { h.mainActivity.toSongItem(it) }
                        h.addSelectedSongs(f) }
                    // Both picker flags are set before the launch and stay set even when the
                    // launch fails and the error dialog shows; request code 3 marks the result of
                    // this multi-select audio picker.
                    R.id.openFileButton -> { PickerState.resumeAdAllowed = false; PickerState.openingExternalPicker = true; val i = Intent("android.intent.action.OPEN_DOCUMENT"); i.putExtra("android.intent.extra.ALLOW_MULTIPLE", true); i.addCategory("android.intent.category.OPENABLE"); i.setType("audio/*"); try { h.startActivityForResult(i, 3) } catch (e: Exception) { e.printStackTrace(); h.mainActivity.showErrorDialog() } }
                    R.id.retryButton -> h.openRecorder(R.id.chooseSongFragment)
                }
            }
            13 -> { val h = target as CreatingAudioFragment
                when (v.id) {
                    R.id.playButton, R.id.playIcon -> if (MainActivity.createdAudioUri != null) { val s = h.mainActivity.uriToSong(MainActivity.createdAudioUri!!); h.mainActivity.playSong(s, true) } else h.mainActivity.showToast()
                    R.id.shareButton -> if (MainActivity.createdAudioUri != null) { val s = h.mainActivity.uriToSong(MainActivity.createdAudioUri!!); h.mainActivity.shareSong(s!!) } else h.mainActivity.showToast()
                    R.id.sheetActionCancel -> h.showStartDialog()
                    R.id.closeButton -> { h.mainActivity.showPleaseWait(null, null); val m = h.mainActivity
                        // Deferred until the interstitial finishes loading
                        val action: () -> Unit = { h.closeScreen() }
                        // Assigning pendingAction replaces any action already waiting, so only the
                        // latest deferred close runs.
                        if (m.interstitialLoading) m.pendingAction = action else action() } }
            }
            14 -> { val h = target as HelpFragment
                // Configuration.locales exists only from API 24, so older releases read the single
                // locale field.
                val m = h.mainActivity; val l: Locale = if (Build.VERSION.SDK_INT >= 24) LocaleListHelper.primaryLocale(m.resources.configuration.locales)!! else m.resources.configuration.locale
                // The language code becomes the hl parameter, e.g. "en"; if no activity handles
                // the link a toast is shown.
                val s = "https://www.musicapp.example/policies/music_joiner.php?hl=${l.language}"; val a = h.mainActivity; try { a.startActivity(Intent("android.intent.action.VIEW", Uri.parse(s))) } catch (e: Exception) { a.showToast() } }
            15 -> (target as RecordVoiceFragment).onButtonClick(v.id)
            16 -> (target as RecordingsFragment).openRecorder(R.id.chooseSongFragment)
            17 -> { val h = target as SoundFilesFragment
                when (v.id) {
                    R.id.tryAgainButton -> h.requestAudioPermission(R.id.soundFilesFragment)
                    // Selection mode ends first; processing runs in lifecycleScope, so it stops
                    // when the fragment's lifecycle is destroyed.
                    R.id.addButton -> h.onBack()
                }
            }
            // Looping is switched off before toggling so the track does not repeat.
            18 -> { val h = target as PlaybackController; if (v.id == R.id.playerPlayPause) { val t = h.track; if (t != null) { t.isPlayingSelection = false; h.togglePlayPause() } } }
            19 -> (target as () -> Unit).invoke()
            // The row view is the anchor itself or the clicked view's parent; a row whose position
            // resolves to null ignores the click.
            20 -> { val h = target as MyAudiosAdapter; val p = if (v.id == R.id.sheetAnchor) v else v.parent as View; val idx = h.getPositionFor(p)
                // In selection mode a tap flips the item's checked flag and rebinds only that row
                // instead of opening it.
                if (idx != null) when (v.id) { R.id.sheetMore -> h.selectionCallback?.invoke(v, idx); R.id.sheetAnchor -> { val i = h.getCurrentList2().get(idx) as MediaItem; if (h.selectionMode) { i.checked = !i.checked; h.selectionModeListener?.invoke(); h.notifyItemChanged(idx) } else { h.itemClickListener?.invoke(idx) } } } }
            21 -> { val h = target as ProjectsAdapter; when (v.id) {
                R.id.sheetAnchor -> if (h.inSelectionMode) h.toggleSelection(v) else h.getPositionOf(v)?.let { h.clickListener?.invoke(it) }
                // The more button sits two levels below the row view, so its grandparent is used
                // to find the position.
                R.id.sheetMore -> h.getPositionOf(v.parent.parent as View)?.let { h.pendingAction?.invoke(v, it) } } }
            else -> { val h = target as SoundFilesAdapter; when (v.id) { R.id.sheetMore -> h.getPositionOf(v.parent as View)?.let { h.onItemAction?.invoke(v, it) }
                R.id.trackContainer -> h.getPositionOf(v)?.let { h.longClickListener?.invoke(it) } } }
        }
    }
}

// The names these handlers were written with, kept as aliases of the members they stand for.
private val data.ProjectDao.repeatModeGroup get() = radioGroupModes
private fun MainActivity.toSongItem(song: SoundItem) = MainActivity.toSongItem(song)
private var PickerState.Companion.resumeAdAllowed: Boolean get() = PickerState.f; set(value) { PickerState.f = value }
private var PickerState.Companion.openingExternalPicker: Boolean get() = PickerState.g; set(value) { PickerState.g = value }
private fun MainActivity.showErrorDialog() = showOpenErrorDialog()
private fun MainActivity.uriToSong(uri: Uri) = songFromUri(uri)
private var MainActivity.pendingAction: (() -> Unit)? get() = interstitialCallback; set(value) { interstitialCallback = value }
private fun RecordVoiceFragment.onButtonClick(id: Int) = onControlClicked(id)
private fun MyAudiosAdapter.getCurrentList2() = currentList
private val SoundFilesAdapter.onItemAction get() = clickListener
