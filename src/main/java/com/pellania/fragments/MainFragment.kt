/*
 * Runs the main editing screen, where a voice reel (reel 0) and a music reel (reel 1) are shown as
 * waveform layouts and edited with filters, trims, splits and pastes. Menu, drawer, toolbar,
 * contextual-menu and permission callbacks all arrive here and are routed to edits on the layouts'
 * FilterTimeline objects. After each edit, updateFilters and applyTrims push the new filter points
 * and trim ranges to the native engine and resync the PlaybackController. The binding is built by
 * hand in onCreateView; onViewCreated then creates the reel listeners and the player and sizes the
 * reels; onResume picks up any interrupted audio-creation work. Shared state lives mostly on
 * mainActivity (tracks, undo/redo stacks, songSelection) and in MainActivity statics such as
 * saveChanges, and many actions are handed to audioPlayer.stop as command objects instead of
 * running inline.
 */
package com.pellania.fragments

import app.actions.exportProjectsBackup
import app.actions.FragmentClickListener
import app.actions.ExportCallback
import app.actions.MainBaseFragment
import app.actions.MainFragmentAction
import app.actions.MainFragmentCommand
import app.actions.mainFragmentStartup
import app.actions.ReelEventsListener
import app.actions.importBackupCoroutine
import actions.PermissionRequestListener
import app.actions.CloseTrackAction
import app.actions.ResumeTaskAction
import app.actions.RulerChangeListener
import app.actions.ShrinkWaveformAnimatorListener
import app.actions.soundTrackRefresh
import app.actions.StretchWaveformAnimatorListener
import app.actions.TransitionEndListener
import app.actions.SelectionEditAction
import app.actions.TrimButtonAnimatorListener
import app.actions.TrimConfirmAction
import app.actions.WorkFlagAction
import app.actions.ImportSharedAudioTask
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.lifecycle.lifecycleScope
import com.pellania.musicjoiner.AudioCreatorWorker
import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.JNI
import com.pellania.musicjoiner.MainActivity
import com.pellania.myviews.RulerDecimal
import com.pellania.myviews.SoundTrackLayout
import com.pellania.musicjoiner.databinding.FragmentMainBinding
import app.audio.dialog.BackupDialog
import app.audio.dialog.ChooseTrackDialog
import app.audio.dialog.ConfirmDialog
import app.audio.dialog.AudioSettingsDialog
import app.audio.dialog.TwoOptionDialog
import clips.SegmentGap
import clips.SegmentRange
import clips.SmoothAttenuator
import clips.Clip
import clips.Attenuator
import app.undo.TrackEdit
import app.undo.TrackEditAction
import app.undo.TrackSingleEdit
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.actionCoroutine
import app.media.ActionItem
import app.media.PlaybackController
import app.media.ImportViewModel
import app.audio.MediaUtils
import app.timeline.FilterTimeline
import com.pellania.musicjoiner.R

class MainFragment : MainBaseFragment() {
    /**
     * Set in onCreateOptionsMenu and cleared in onDestroyView; updateMenu and updateMenuItems do
     * nothing while it is null, so menu state is refreshed again once the menu is created.
     */
    var menu: Menu? = null
    /**
     * Written by pausePlayback and read by resumePlayback, so any edit wrapped in that pair
     * restarts playback only if it was running when the pair began; the slider openers also clear
     * it.
     */
    @JvmField
    var wasPlaying = false
    @JvmField
    var hasPendingUpdate = false
    /**
     * Assigned in onViewCreated; any call that touches it earlier throws
     * UninitializedPropertyAccessException, which is why onViewCreated creates it before
     * setupTracks and updateQuickMenu run.
     */
    lateinit var audioPlayer: PlaybackController
    var handler: Handler? = null
    /**
     * Both reel listeners stay null until onViewCreated; setupTracks and bindTrackLayout attach
     * them to the layouts as commonEventsListener, and bindTrackLayout calls them through safe
     * calls.
     */
    var listenerReel0: ReelEventsListener? = null
    var listenerReel1: ReelEventsListener? = null
    var currentIndex = 0
    /**
     * Non-null only between onCreateView and onDestroyView; the many !! dereferences below assume
     * they run inside that window and throw NullPointerException otherwise.
     */
    @JvmField
    var binding: FragmentMainBinding? = null

    /**
     * Shows undo and redo and enables each one only when its stack on mainActivity is non-empty;
     * it is re-run after every pushUndo, refreshHistory and resetTrack so the buttons follow the
     * stacks.
     */
    fun updateMenu() {
        val menu = this.menu
        if (menu != null) {
            val undoItem = menu.findItem(R.id.action_undo)
            val redoItem = menu.findItem(R.id.action_redo)
            undoItem.isVisible = true
            redoItem.isVisible = true
            app.util.AppHelpers.setMenuItemEnabled(undoItem, mainActivity.undoTasks.isNotEmpty())
            app.util.AppHelpers.setMenuItemEnabled(redoItem, mainActivity.redoTasks.isNotEmpty())
        }
    }

    // The voice track while it is being edited, otherwise the music track
    fun getActiveTrack(): FilterTimeline {
        return if (mainActivity.voiceTrack.isEditing) mainActivity.voiceTrack else mainActivity.musicTrack
    }

    /**
     * True while mainActivity holds a songSelection, which is the clip that the paste actions
     * insert; it keeps the option buttons and the paste menu item available even when a reel has
     * no audio.
     */
    fun hasExternalAudio(): Boolean {
        return mainActivity.songSelection != null
    }

    /**
     * Leaves the editor for another screen: it first stops playback and ends every edit in
     * progress without animation, then navigates, in most branches only after the needed
     * permission is held. Each request code used here is the one onGranted maps back to the same
     * id, so a permission granted later replays the identical action.
     */
    fun handleImportAction(id: Int) {
        mainActivity.pauseFragmentPlayer()
        if (mainActivity.isContextualMenuShown()) mainActivity.hideContextualMenu()
        // finishPlayback with animate false only clears the envelope and the editing flag,
        // skipping the button update and the reel animation, since the screen is about to be
        // replaced.
        if (mainActivity.musicTrack.isEditing) {
            finishPlayback(binding!!.musicTrackLayout, false)
            if (binding!!.musicTrackLayout.splitting) stopSplitting(binding!!.musicTrackLayout)
        }
        if (mainActivity.voiceTrack.isEditing) {
            finishPlayback(binding!!.voiceTrackLayout, false)
            if (binding!!.voiceTrackLayout.splitting) stopSplitting(binding!!.voiceTrackLayout)
        }
        val slider = mainActivity.findViewById<View>(R.id.sliderOverlay)
        if (slider != null) mainActivity.removeSliderWithFading(slider)
        // Stores whether each reel had tracks at the moment of leaving, before any other screen
        // can change the track lists.
        mainActivity.voiceTrack.hadContent = mainActivity.voiceTrack.hasTracks()
        mainActivity.musicTrack.hadContent = mainActivity.musicTrack.hasTracks()
        // With waveformReady false, closeProject, the menus and the quick buttons treat both reels
        // as not loaded, and the posted check in setupTracks calls scanAndDraw on them.
        binding!!.voiceTrackLayout.waveformReady = false
        binding!!.musicTrackLayout.waveformReady = false
        val navController = NavHostFragment.findNavController(this)
        // On API 33 and above this single media permission replaces the storage permissions chosen
        // for older versions in the branches below.
        val mediaPermission = "android.permission.READ_MEDIA_AUDIO"
        when (id) {
            // The only branch that navigates without asking for a permission.
            2131362095 -> {
                val bundle = Bundle()
                navController.navigate(R.id.action_mainFragment_to_helpFragment, bundle, null)
            }
            R.id.pickSingleAudio -> {
                // requestPermission must return true only when the permission is already held.
                // Otherwise the request is pending, and onGranted replays this action with
                // the same request code.
                if (mainActivity.requestPermission(20, if (Build.VERSION.SDK_INT < 33) "android.permission.WRITE_EXTERNAL_STORAGE" else mediaPermission)) {
                    val bundle = Bundle()
                    navController.navigate(R.id.action_mainFragment_to_creatingAudioFragment, bundle, null)
                }
            }
            // Recording needs RECORD_AUDIO; request code 40 is also the code onDenied explains
            // with a rationale dialog. The bundle asks the recorder screen to update the sound
            // files.
            2131362100 -> {
                if (mainActivity.requestPermission(40, "android.permission.RECORD_AUDIO")) {
                    val bundle = Bundle()
                    bundle.putBoolean("updateSoundFiles", true)
                    navController.navigate(R.id.action_mainFragment_to_recordVoiceFragment, bundle, null)
                }
            }
            // Request code 10 is replayed by onGranted through the same numeric id; the target
            // screen is told not to go back to the root.
            2131362097 -> {
                if (mainActivity.requestPermission(10, if (Build.VERSION.SDK_INT < 33) "android.permission.READ_EXTERNAL_STORAGE" else mediaPermission)) {
                    val bundle = Bundle()
                    bundle.putBoolean("goBackToRoot", false)
                    navController.navigate(R.id.action_mainFragment_to_myAudiosFragment, bundle, null)
                }
            }
            // Request code 140 pairs with the same numeric id in onGranted.
            2131362099 -> {
                if (mainActivity.requestPermission(140, if (Build.VERSION.SDK_INT < 33) "android.permission.READ_EXTERNAL_STORAGE" else mediaPermission)) {
                    val bundle = Bundle()
                    navController.navigate(R.id.action_mainFragment_to_recordingsFragment, bundle, null)
                }
            }
            // Opens the projects screen after the read permission; onGranted replays request code
            // 50 through pickSingleMP3, and the drawer's projects item also routes here.
            R.id.pickSingleMP3 -> {
                if (mainActivity.requestPermission(50, if (Build.VERSION.SDK_INT < 33) "android.permission.READ_EXTERNAL_STORAGE" else mediaPermission)) {
                    val bundle = Bundle()
                    navController.navigate(R.id.action_mainFragment_to_myProjectsFragment, bundle, null)
                }
            }
            R.id.pickSingleWAV -> {
                if (mainActivity.requestPermission(60, if (Build.VERSION.SDK_INT < 33) "android.permission.READ_EXTERNAL_STORAGE" else mediaPermission)) {
                    // The chosen reel's tracks are copied into songList before navigating.
                    // Reel 0 is the voice track, any other value the music track.
                    mainActivity.soundFilesOpenedFromMenu = true
                    // trackToUpdate selects the reel whose tracks are copied; songList is
                    // replaced, not appended to, so it holds only that reel's tracks.
                    val activity = mainActivity
                    val track = if (mainActivity.trackToUpdate == 0) activity.voiceTrack else activity.musicTrack
                    activity.songList!!.clear()
                    activity.songList!!.addAll(track.tracks)
                    val bundle = Bundle()
                    bundle.putBoolean("goBackToMain", false)
                    navController.navigate(R.id.action_mainFragment_to_soundFilesFragment, bundle, null)
                }
            }
        }
    }

    /**
     * Clears the envelope and the editing flag before updateBottomButtons, because that method
     * reads isEditingTrack to decide between the filter buttons and the main buttons; reversing
     * the order would leave the filter buttons on screen.
     */
    fun finishPlayback(layout: SoundTrackLayout, animate: Boolean) {
        layout.clearEnvelope()
        layout.soundTrack!!.isEditing = false
        if (animate) {
            updateBottomButtons()
            animateTrackOut(layout)
        }
    }

    /**
     * Callers check isSliderShown first: the !! throws NullPointerException when no overlay with
     * the sliderOverlay id is present.
     */
    fun hideSlider() {
        val activity = mainActivity
        val slider: View = mainActivity.findViewById(R.id.sliderOverlay)!!
        activity.removeSliderWithFading(slider)
    }

    /**
     * The inflated attenuator and volume sliders and the trim popup's overlay all carry the
     * sliderOverlay id, so this is true while any of the three is on screen and hideSlider removes
     * whichever one it is.
     */
    fun isSliderShown(): Boolean {
        return mainActivity.findViewById<View>(R.id.sliderOverlay) != null
    }

    /**
     * Loads the edit interstitial only when the session is at least 3 whole minutes old, at least
     * 8 minutes have passed since the last interstitial, and at least one edit was made. Minutes
     * are truncated: a session of 179 seconds gives 2 and nothing is loaded; 5 minutes in, 10
     * since the last ad and editCount 2 passes all three tests.
     */
    fun maybeShowRateReminder() {
        val activity = mainActivity
        val elapsedMinutes = ((System.currentTimeMillis() - activity.startTime) / 1000.0f / 60.0f).toInt()
        val minutesFromLastAd = ((System.currentTimeMillis() - activity.interstitialShownAt) / 1000.0f / 60.0f).toInt()
        if (elapsedMinutes >= 3 && minutesFromLastAd >= 8 && activity.editCount > 0) {
            mainActivity.loadInterstitialAd(getString(R.string.interstitial_ad_unit_edit), true)
        }
    }

    fun isEditingTrack(): Boolean {
        return mainActivity.voiceTrack.isEditing || mainActivity.musicTrack.isEditing
    }

    /**
     * Resets the screen to an empty project. Ready reels are closed with reset, project and
     * selection state is cleared, the native sources and the player track are dropped, and the
     * working project directory is emptied. saveChanges ends false, so a following onBack does not
     * ask to save again.
     */
    fun closeProject() {
        // Rewinds only when the player has a track loaded; seeking with no track is skipped.
        if (audioPlayer.track != null) audioPlayer.seekTo(0.0f)
        if (binding!!.voiceTrackLayout.waveformReady) closeTrack(binding!!.voiceTrackLayout, true)
        if (binding!!.musicTrackLayout.waveformReady) closeTrack(binding!!.musicTrackLayout, true)
        mainActivity.currentProject = null
        mainActivity.soundFiles.clear()
        mainActivity.songSelection = null
        // The native engine's source list is cleared before the player loses its track, so neither
        // side keeps the old files.
        JNI.companion.setAudioSources(null)
        audioPlayer.setTrack(null)
        val voiceLayout = binding!!.voiceTrackLayout
        voiceLayout.waveform.setForcePlayback(false)
        voiceLayout.invalidate()
        val musicLayout = binding!!.musicTrackLayout
        musicLayout.waveform.setForcePlayback(false)
        musicLayout.invalidate()
        updateMenuItems()
        // Deletes the files in the current project directory; unsaved audio kept there is lost at
        // this point.
        MediaUtils.deleteDirectoryContents(MediaUtils.getCurrentProjectDir(mainActivity))
        MainActivity.saveChanges = false
        updateBottomButtons()
    }

    /**
     * Commits the reel being edited: the music reel when it is editing, otherwise the voice reel.
     * The count feeds maybeShowRateReminder. Splitting is ended first, then playback is paused and
     * remembered, the reel is animated out, its filters go to the engine, the default reel is
     * reselected and playback resumes only if it was running.
     */
    fun confirmEdit() {
        mainActivity.editCount++
        val trackLayout: SoundTrackLayout = if (mainActivity.musicTrack.isEditing) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        if (trackLayout.splitting) stopSplitting(trackLayout)
        pausePlayback()
        finishPlayback(trackLayout, true)
        updateFilters(trackLayout.soundTrack!!)
        selectDefaultTrack()
        resumePlayback()
    }

    /**
     * Refreshes engine and layout after audio was pasted into a reel, ending with a pasted toast.
     * With reset true the reel's listener is cycled through a scroll start and end, its static
     * volume returns to 100 and the global volume is reapplied. Sources and trims are always
     * pushed, the layout is rebuilt, the music waveform is recomputed when the other reel is
     * loaded, and saveChanges is set.
     */
    fun bindTrackLayout(trackLayout: SoundTrackLayout, reset: Boolean) {
        if (reset) {
            // A layout with nReel 0 is the first reel; its offset is taken from the music track's
            // startOffset and the music layout's extra offset is reset to 0.
            if (trackLayout.nReel == 0) {
                listenerReel0?.onScrollStart()
                listenerReel0?.onScrollEnd()
                trackLayout.commonEventsListener = listenerReel0
                MainActivity.track1Volume = 100
                trackLayout.setOffset(mainActivity.musicTrack.startOffset)
                binding!!.musicTrackLayout.setExtraOffset(0)
            } else {
                listenerReel1?.onScrollStart()
                listenerReel1?.onScrollEnd()
                trackLayout.commonEventsListener = listenerReel1
                MainActivity.track2Volume = 100
            }
            // Runs after the static volumes are set to 100, so the engine picks up the reset level
            // for this reel.
            AudioSessionUtils.applyGlobalVolume()
        }
        // Both the file list and both reels' clip lists go to the session before applyTrims sends
        // this reel's trims and filters.
        AudioSessionUtils.setAudioSources(mainActivity.soundFiles)
        AudioSessionUtils.setReelSources(mainActivity.voiceTrack.tracks, mainActivity.musicTrack.tracks)
        applyTrims(this, trackLayout.soundTrack!!)
        trackLayout.updateLayout()
        // The music waveform is recomputed because its drawing depends on the voice reel:
        // applyTrims on reel 0 moves the music layout to the voice timeline's startOffset.
        if (trackLayout == binding!!.voiceTrackLayout) {
            if (binding!!.musicTrackLayout.waveformReady) {
                binding!!.musicTrackLayout.computeWaveform()
                binding!!.musicTrackLayout.updateEnvelopePath()
                binding!!.musicTrackLayout.waveform.invalidate()
            }
        } else {
            if (binding!!.voiceTrackLayout.waveformReady) {
                binding!!.musicTrackLayout.computeWaveform()
                binding!!.musicTrackLayout.waveform.invalidate()
            }
        }
        MainActivity.saveChanges = true
        mainActivity.refreshAudioTrack()
        val activity = mainActivity
        val toast = Toast.makeText(activity, activity.getString(R.string.pasted), Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
        toast.show()
        updateMenuItems()
    }

    /**
     * Pastes the held selection at the reel's playback cursor. If the cursor falls inside a filter
     * other than a split gap, an alert is shown and nothing is pasted. With no selection held
     * nothing happens; otherwise soundTrackRefresh runs in lifecycleScope, so it is cancelled when
     * the fragment's lifecycle is destroyed.
     */
    fun runAudioEffect(trackLayout: SoundTrackLayout) {
        val track = trackLayout.soundTrack
        val filter = if (track != null) FilterTimeline.findFilterAt(track, track.playbackPos, false, false, 6) else null
        if (filter != null && filter !is SegmentGap) {
            app.util.AppHelpers.showFinalAlertDialogByResource(mainActivity, messageId = R.string.cannot_paste_inside_filter)
            return
        }
        val selection = mainActivity.songSelection
        if (selection != null) {
            lifecycleScope.launch { soundTrackRefresh(this@MainFragment, trackLayout, selection) }
        }
    }

    /**
     * Handles toolbar items. While the please-wait screen is up every item is refused with a
     * toast. An open slider is closed first; pressing the slider item again only closes it, while
     * any other item carries on after the slider is gone.
     */
    fun onEditAction(itemId: Int) {
        if (mainActivity.isPleaseWaitShown()) {
            val activity = mainActivity
            val toast = Toast.makeText(activity, activity.getString(R.string.just_a_moment), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
            toast.show()
            return
        }
        if (isSliderShown()) {
            hideSlider()
            if (itemId == R.id.action_slider) return
        }
        // The music layout is chosen only when it is loaded and editing; otherwise copy and cut
        // act on the voice layout, even when the voice reel is not loaded.
        val selectedLayout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.musicTrack.isEditing) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        when (itemId) {
            R.id.action_edit_music -> enableMusicTrack()
            R.id.action_edit_voice -> enableVoiceTrack()
            // Discards the active filter. An active filter whose type() is 0 goes through the
            // filDelete path instead. Otherwise the filter is stored, removed and recorded for
            // undo, the reel leaves editing with an animation, and the engine gets the new points.
            R.id.action_discard_edit -> {
                mainActivity.editCount++
                val trackLayout: SoundTrackLayout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.musicTrack.isEditing) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
                val active = trackLayout.soundTrack!!.activeFilter
                if (active != null && active.type() == 0) {
                    onTrackAction(R.id.filDelete)
                } else {
                    if (trackLayout.splitting) stopSplitting(trackLayout)
                    if (isSliderShown()) hideSlider()
                    pausePlayback()
                    if (trackLayout.soundTrack != null && trackLayout.soundTrack!!.activeFilter != null) {
                        val filter = trackLayout.soundTrack!!.activeFilter!!
                        // Each discarded filter is stored in the default preferences under its
                        // type number as a string; a later discard of the same type overwrites the
                        // earlier one.
                        app.util.AppHelpers.getDefaultPreferences(mainActivity).edit().putString(filter.type().toString(), filter.serialize()).apply()
                        val removed = trackLayout.removeActiveFilter()
                        // No undo entry is pushed when nothing was removed; one removed clip
                        // becomes a TrackSingleEdit with mode 0, several become a single TrackEdit
                        // so one undo restores them all.
                        if (removed.size > 0) {
                            val edit: TrackEditAction = if (removed.size == 1) {
                                TrackSingleEdit(mainActivity, removed[0], trackLayout.nReel, 0)
                            } else {
                                TrackEdit(mainActivity, trackLayout.nReel, removed)
                            }
                            mainActivity.pushUndo(edit)
                        }
                        trackLayout.soundTrack!!.isEditing = false
                        updateBottomButtons()
                        refreshHistory()
                        updateFilters(trackLayout.soundTrack!!)
                        animateTrackOut(trackLayout)
                        MainActivity.saveChanges = true
                    }
                    // Runs whether or not a filter was active, so the engine always receives the
                    // reel's current points before playback resumes.
                    updateFilters(trackLayout.soundTrack!!)
                    selectDefaultTrack()
                    resumePlayback()
                    mainActivity.refreshAudioTrack()
                }
            }
            R.id.action_confirm_edit -> confirmEdit()
            // Undo, redo and paste run as command objects handed to audioPlayer.stop rather than
            // inline; copy and cut also carry the layout chosen above.
            R.id.action_undo -> audioPlayer.stop(MainFragmentCommand(this, 9))
            R.id.action_redo -> audioPlayer.stop(MainFragmentCommand(this, 10))
            R.id.action_paste -> audioPlayer.stop(MainFragmentCommand(this, 11))
            R.id.action_copy -> audioPlayer.stop(SelectionEditAction(this, selectedLayout, 1))
            R.id.action_cut -> audioPlayer.stop(SelectionEditAction(this, selectedLayout, 2))
            // Toggles the fade slider for the active SmoothAttenuator. The cast throws
            // ClassCastException for any other filter, but updateMenuItems shows this item only
            // when the active filter is a SmoothAttenuator.
            R.id.action_slider -> {
                if (isSliderShown()) {
                    hideSlider()
                } else {
                    // Position the slider over the player controls
                    val content = binding!!.content
                    // The slider box is placed at the player controls' offset inside content:
                    // content at screen (0, 200) and playerLayout at (16, 900) give margins left
                    // 16 and top 700.
                    val location = IntArray(2)
                    content.getLocationOnScreen(location)
                    val contentX = location[0]
                    val contentY = location[1]
                    (requireView().findViewById<View>(R.id.playerLayout) as ConstraintLayout).getLocationOnScreen(location)
                    val sliderMarginLeft = location[0] - contentX
                    val sliderMarginTop = location[1] - contentY
                    layoutInflater.inflate(R.layout.slider_smooth_attenuator, content)
                    val slider: View = content.findViewById<View>(R.id.sliderOverlay) as FrameLayout
                    // Cleared so that a resumePlayback reached while the slider is open does not
                    // restart playback from an earlier pause.
                    wasPlaying = false
                    val listener = RulerChangeListener(this, 0)
                    val track = getActiveTrack()
                    val attenuator = track.activeFilter as SmoothAttenuator
                    // Fade lengths are stored in samples and shown in seconds: 88200 fade-in
                    // samples at 44100 Hz give a ruler value of 2.0.
                    val startValue = attenuator.fadeInSamples.toFloat() / track.track!!.sampleRate
                    val endValue = attenuator.fadeOutSamples.toFloat() / track.track!!.sampleRate
                    val activity = mainActivity
                    // ResourcesCompat is used from API 23; below it the older Resources.getColor
                    // overload, which takes no theme, is used.
                    val bgColor: Int = if (Build.VERSION.SDK_INT >= 23) {
                        ResourcesCompat.getColor(activity.resources, R.color.ruler_background, null)
                    } else {
                        activity.resources.getColor(R.color.ruler_background)
                    }
                    val ruler = slider.findViewById<View>(R.id.rulerStart) as RulerDecimal
                    ruler.setBgColor(bgColor)
                    ruler.setRange(60.0f, 0.1f)
                    ruler.alpha = 0.8f
                    ruler.setFixedNumberColors(true)
                    ruler.setCurrentValue(startValue)
                    // Both rulers share one listener built with mode 0, while the volume slider's
                    // listener uses mode 1; the two slide-start commands differ so a slide on each
                    // ruler is reported separately.
                    ruler.setOnVisibleValueChanged(listener)
                    ruler.setOnSlideStart(MainFragmentCommand(this, 19))
                    val ruler2 = slider.findViewById<View>(R.id.rulerEnd) as RulerDecimal
                    ruler2.setBgColor(bgColor)
                    ruler2.setRange(60.0f, 0.1f)
                    ruler2.alpha = 0.8f
                    ruler2.setFixedNumberColors(true)
                    ruler2.setCurrentValue(endValue)
                    ruler2.setOnVisibleValueChanged(listener)
                    ruler2.setOnSlideStart(MainFragmentCommand(this, 20))
                    val box: View = slider.findViewById<View>(R.id.sliderBox) as FrameLayout
                    val sliderMargin = box.layoutParams as FrameLayout.LayoutParams
                    sliderMargin.topMargin = sliderMarginTop
                    sliderMargin.leftMargin = sliderMarginLeft
                    box.layoutParams = sliderMargin
                    // A tap on the overlay outside the box is handled by the click listener with
                    // code 5.
                    slider.setOnClickListener(FragmentClickListener(this, 5))
                    app.util.AppHelpers.fadeIn(slider)
                }
            }
            // Routed through handleImportAction, so any edit in progress is ended and the slider
            // removed before navigating.
            R.id.action_help -> handleImportAction(2131362095)
        }
    }

    /**
     * Handles the quick-menu and filter buttons on the reel chosen as in onEditAction. clamped
     * starts at 0, so a negative cursor moves a marker to 0. Every branch is followed by
     * updateMenuItems.
     */
    fun onTrackAction(itemId: Int) {
        var clamped = 0
        val trackLayout: SoundTrackLayout = if (binding!!.musicTrackLayout.waveformReady && mainActivity.musicTrack.isEditing) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
        when (itemId) {
            R.id.qmAddVoice -> audioPlayer.stop(MainFragmentCommand(this, 13))
            R.id.qmAddMusic -> audioPlayer.stop(MainFragmentCommand(this, 14))
            R.id.qmZoom, R.id.qmZoomOut -> audioPlayer.stop(MainFragmentCommand(this, 15))
            // Each filter insertion is wrapped in pausePlayback and resumePlayback, so the engine
            // receives the new points while stopped and playback restarts only if it was running.
            R.id.filFadeIn -> {
                pausePlayback()
                trackLayout.addFilterOfType(0, true)
                updateFilters(trackLayout.soundTrack!!)
                resumePlayback()
            }
            R.id.filFadeOut -> {
                pausePlayback()
                trackLayout.addFilterOfType(2, true)
                updateFilters(trackLayout.soundTrack!!)
                resumePlayback()
            }
            R.id.filAttenuator -> {
                pausePlayback()
                trackLayout.addFilterOfType(1, true)
                updateFilters(trackLayout.soundTrack!!)
                resumePlayback()
                // After inserting an attenuator its active flag is turned off here, unlike
                // enableMusicTrack and enableVoiceTrack, which turn it on.
                val active = trackLayout.soundTrack!!.activeFilter
                val wave = if (active is Attenuator) active else null
                if (wave != null) wave.active = false
            }
            R.id.filSmoothAttenuator -> {
                pausePlayback()
                trackLayout.addFilterOfType(3, true)
                updateFilters(trackLayout.soundTrack!!)
                resumePlayback()
            }
            // Splitting does not pause playback; it marks the layout as splitting, redraws the
            // waveform and dims the other filter buttons through startSplitting until
            // stopSplitting re-enables them.
            R.id.filSplitAudio -> {
                trackLayout.addFilterOfType(5, true)
                trackLayout.splitting = true
                trackLayout.computeWaveform()
                startSplitting(trackLayout)
            }
            R.id.filTrim -> {
                // Pop up the trim start / trim end buttons next to the trim button
                val content = binding!!.content
                val location = IntArray(2)
                content.getLocationOnScreen(location)
                val contentX = location[0]
                val contentY = location[1]
                // The trim button's position is measured relative to content so the popup box can
                // be laid over it.
                binding!!.filTrim.getLocationInWindow(location)
                val boxLeft = location[0] - contentX
                val boxTop = location[1] - contentY
                val range = IntArray(2)
                range[0] = 0
                val spacing = app.util.AppHelpers.dpToPx(mainActivity, 10.0f)
                val trimStartWrapper = ContextThemeWrapper(mainActivity, R.style.TrimButton)
                val trimStartButton = ImageButton(trimStartWrapper, null, R.style.TrimButton)
                trimStartButton.setImageResource(R.drawable.ic_trim_start)
                trimStartButton.id = R.id.trimStartButton
                val buttonSize = resources.getDimensionPixelSize(R.dimen.trim_button_size)
                val startParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
                startParams.leftMargin = 0
                startParams.topMargin = 0
                val trimEndWrapper = ContextThemeWrapper(mainActivity, R.style.TrimButton)
                val trimEndButton = ImageButton(trimEndWrapper, null, R.style.TrimButton)
                trimEndButton.setImageResource(R.drawable.ic_trim_end)
                trimEndButton.id = R.id.trimEndButton
                val endParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
                endParams.leftMargin = 0
                endParams.topMargin = 0
                val buttonBox = FrameLayout(mainActivity)
                buttonBox.setBackgroundResource(R.drawable.trim_popup_background)
                val boxParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
                boxParams.leftMargin = boxLeft
                boxParams.topMargin = boxTop
                buttonBox.addView(trimStartButton, startParams)
                buttonBox.addView(trimEndButton, endParams)
                // The overlay takes the sliderOverlay id, so isSliderShown, hideSlider and onBack
                // treat the trim popup like the sliders. Its size arguments of -1 are MATCH_PARENT
                // in both directions.
                val overlay = FrameLayout(mainActivity)
                overlay.id = R.id.sliderOverlay
                overlay.setBackgroundColor(1140850688)
                val overlayParams = ConstraintLayout.LayoutParams(-1, -1)
                // Forced left-to-right so the left margins set on the box and the buttons mean the
                // same side in right-to-left locales.
                overlay.layoutDirection = View.LAYOUT_DIRECTION_LTR
                // Both trim buttons share the click listener with code 6; a tap on the dimmed
                // overlay around them uses code 7.
                val buttonListener = FragmentClickListener(this, 6)
                trimStartButton.setOnClickListener(buttonListener)
                trimEndButton.setOnClickListener(buttonListener)
                overlay.setOnClickListener(FragmentClickListener(this, 7))
                overlay.addView(buttonBox, boxParams)
                content.addView(overlay, overlayParams)
                // Both buttons start at the box's origin; the animator runs from 0 to one button
                // plus the spacing over 200 ms. With 48 px buttons and 20 px spacing the range is
                // 0 to 68.
                range[1] = buttonSize + spacing
                val distance = range[1]
                val animator = ValueAnimator.ofInt(*range)
                animator.duration = 200L
                animator.addUpdateListener(TrimButtonAnimatorListener(endParams, trimEndButton, distance, boxParams, buttonSize, spacing, buttonBox))
                animator.start()
                val animation: Animation = AlphaAnimation(0.0f, 1.0f)
                animation.interpolator = DecelerateInterpolator()
                animation.duration = 200L
                overlay.animation = animation
            }
            // The end button is handled with mode 3 and the start button with mode 4, both on the
            // reel chosen above.
            R.id.trimEndButton -> audioPlayer.stop(SelectionEditAction(this, trackLayout, 3))
            R.id.trimStartButton -> audioPlayer.stop(SelectionEditAction(this, trackLayout, 4))
            // Deletes the active filter. Its first child, if any, is detached and removed from the
            // filter list before the filter itself is removed. An undo entry is pushed only when
            // such a child existed, as a TrackSingleEdit with mode 1. The reel then leaves editing
            // with an animation, and the redo stack is cleared.
            R.id.filDelete -> {
                if (trackLayout.splitting) stopSplitting(trackLayout)
                mainActivity.pauseFragmentPlayer()
                var child: Clip? = null
                if (trackLayout.soundTrack!!.activeFilter != null) {
                    // State is saved on the timeline before any of the active filter's links are
                    // changed.
                    trackLayout.soundTrack!!.saveState()
                    child = trackLayout.soundTrack!!.activeFilter!!.children?.firstOrNull()
                    trackLayout.soundTrack!!.activeFilter!!.children = null
                    if (child != null) child.parent = null
                    trackLayout.soundTrack!!.filters.remove(child)
                    trackLayout.removeFilter(trackLayout.soundTrack!!.activeFilter!!, true)
                    trackLayout.updateEnvelopePath()
                    trackLayout.soundTrack!!.activeFilter = null
                    trackLayout.hasSelection = false
                    trackLayout.invalidateAll()
                }
                updateFilters(trackLayout.soundTrack!!)
                if (child != null) {
                    val activity = mainActivity
                    activity.pushUndo(TrackSingleEdit(mainActivity, child, trackLayout.soundTrack!!.reel, 1))
                }
                trackLayout.soundTrack!!.isEditing = false
                animateTrackOut(trackLayout)
                updateBottomButtons()
                refreshHistory()
                selectDefaultTrack()
                MainActivity.saveChanges = true
            }
            // Moves the start marker to the playback cursor, clamped into 0..maxWidth: a cursor of
            // -5 gives 0, and a cursor of 900 with maxWidth 800 gives 800.
            R.id.filMoveStartMarker -> {
                val cursor = trackLayout.soundTrack!!.playbackPos
                if (cursor >= 0) clamped = cursor
                if (clamped > trackLayout.soundTrack!!.maxWidth) clamped = trackLayout.soundTrack!!.maxWidth
                trackLayout.soundTrack!!.leftMarkerX = clamped
                // Keeps leftMarkerX at or before rightMarkerX by pushing the end marker forward
                // when needed.
                if (trackLayout.soundTrack!!.leftMarkerX > trackLayout.soundTrack!!.rightMarkerX) {
                    trackLayout.soundTrack!!.rightMarkerX = trackLayout.soundTrack!!.leftMarkerX
                }
                trackLayout.updateMarkers()
                trackLayout.updatePlayback()
            }
            R.id.filMoveEndMarker -> {
                val cursor = trackLayout.soundTrack!!.playbackPos
                if (cursor >= 0) clamped = cursor
                if (clamped > trackLayout.soundTrack!!.maxWidth) clamped = trackLayout.soundTrack!!.maxWidth
                trackLayout.soundTrack!!.rightMarkerX = clamped
                // Mirrors the start-marker rule: an end marker placed before the start marker
                // pulls the start marker back to it.
                if (trackLayout.soundTrack!!.rightMarkerX < trackLayout.soundTrack!!.leftMarkerX) {
                    trackLayout.soundTrack!!.leftMarkerX = trackLayout.soundTrack!!.rightMarkerX
                }
                trackLayout.updateMarkers()
                trackLayout.updatePlayback()
            }
            // Plays only the marked range. The start is the master start marker when a voice track
            // exists, otherwise the reel's own start marker. pauseFragmentPlayer runs first, so
            // the toggle that follows acts on a paused player and plays from the seek point.
            R.id.filPlaySelection -> {
                mainActivity.pauseFragmentPlayer()
                trackLayout.soundTrack!!.isPlayingSelection = true
                val startSeconds = if (mainActivity.hasVoiceTrack()) trackLayout.masterStartMarkerSeconds else trackLayout.startMarkerSeconds
                audioPlayer.seekTo(startSeconds)
                audioPlayer.togglePlayPause()
            }
            // Copies the current static volumes into savedVolume1 and savedVolume2 before the
            // rulers can change them.
            R.id.qmVoiceVolume -> {
                mainActivity.savedVolume1 = MainActivity.track1Volume
                mainActivity.savedVolume2 = MainActivity.track2Volume
                val content = binding!!.content
                val location = IntArray(2)
                content.getLocationOnScreen(location)
                val contentX = location[0]
                val contentY = location[1]
                (requireView().findViewById<View>(R.id.playerLayout) as ConstraintLayout).getLocationOnScreen(location)
                val sliderMarginLeft = location[0] - contentX
                val sliderMarginTop = location[1] - contentY
                layoutInflater.inflate(R.layout.slider_volume, content)
                val slider: View = content.findViewById<View>(R.id.sliderOverlay) as FrameLayout
                wasPlaying = false
                val listener = RulerChangeListener(this, 1)
                val activity = mainActivity
                val bgColor: Int = if (Build.VERSION.SDK_INT >= 23) {
                    ResourcesCompat.getColor(activity.resources, R.color.ruler_background, null)
                } else {
                    activity.resources.getColor(R.color.ruler_background)
                }
                val ruler = slider.findViewById<View>(R.id.rulerStart) as RulerDecimal
                // Each ruler is active only when its reel's waveform is loaded, so an empty reel's
                // volume cannot be slid.
                ruler.setActive(binding!!.voiceTrackLayout.waveformReady)
                ruler.setBgColor(bgColor)
                ruler.setRange(200.0f, 10.0f)
                ruler.alpha = 0.8f
                ruler.setCurrentValue(MainActivity.track1Volume.toFloat())
                ruler.setOnVisibleValueChanged(listener)
                ruler.setOnSlideStart(MainFragmentCommand(this, 22))
                val ruler2 = slider.findViewById<View>(R.id.rulerEnd) as RulerDecimal
                ruler2.setActive(binding!!.musicTrackLayout.waveformReady)
                ruler2.setBgColor(bgColor)
                ruler2.setRange(200.0f, 10.0f)
                ruler2.alpha = 0.8f
                ruler2.setCurrentValue(MainActivity.track2Volume.toFloat())
                ruler2.setOnVisibleValueChanged(listener)
                ruler2.setOnSlideStart(MainFragmentCommand(this, 23))
                val box: View = slider.findViewById<View>(R.id.sliderBox) as FrameLayout
                val sliderMargin = box.layoutParams as FrameLayout.LayoutParams
                sliderMargin.topMargin = sliderMarginTop
                sliderMargin.leftMargin = sliderMarginLeft
                box.layoutParams = sliderMargin
                slider.setOnClickListener(FragmentClickListener(this, 0))
                app.util.AppHelpers.fadeIn(slider)
            }
            R.id.qmSave -> {
                mainActivity.pauseFragmentPlayer()
                val activity = mainActivity
                // The save interstitial is loaded before the dialog opens. On API 33 and above the
                // notification permission is requested only while canAsk allows it; the result
                // does not block the dialog.
                activity.loadInterstitialAd(getString(R.string.interstitial_ad_unit_save), false)
                if (Build.VERSION.SDK_INT >= 33) {
                    if (mainActivity.permissionRequester.canAsk("android.permission.POST_NOTIFICATIONS")) {
                        mainActivity.requestPermission(230, "android.permission.POST_NOTIFICATIONS")
                    }
                }
                // The dialog is prefilled with the open project's title, or with null for an
                // unsaved project.
                var projectName: String? = null
                if (mainActivity.currentProject != null) {
                    projectName = mainActivity.currentProject!!.title
                }
                val dialog = AudioSettingsDialog()
                dialog.initialName = projectName
                dialog.callback = ExportCallback(this)
                app.util.AppHelpers.showDialog(mainActivity, dialog, "ExportDialog")
            }
        }
        updateMenuItems()
    }

    /**
     * Toggles only when the paired pausePlayback found the player running. wasPlaying is not
     * cleared here, so calling it twice without a new pause would toggle twice.
     */
    fun resumePlayback() {
        if (wasPlaying) audioPlayer.togglePlayPause()
    }

    /**
     * Save-as is offered only when the activity holds at least one sound file; otherwise a toast
     * says there is nothing to save.
     */
    fun saveProject() {
        if (mainActivity.soundFiles.size > 0) {
            mainActivity.saveAs(MainFragmentAction(this, 3))
        } else {
            val activity = mainActivity
            val toast = Toast.makeText(activity, activity.getString(R.string.nothing_to_save), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.TOP, 0, activity.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
            toast.show()
        }
    }

    // Pauses playback and remembers whether it was running
    fun pausePlayback() {
        // Overwrites the flag on every call, so two pauses in a row lose the first state: the
        // second sees a stopped player and records false.
        wasPlaying = if (audioPlayer.isPlaying()) {
            audioPlayer.togglePlayPause()
            true
        } else {
            false
        }
    }

    // After an edit of the reel the player takes its new length, keeping the position where it fits.
    fun syncPlaybackUi() {
        val track = audioPlayer.track ?: return
        audioPlayer.setDuration(track.getDurationSeconds())
    }

    /**
     * Attaches the reels' timelines to the layouts after the view is built. Waveforms get their
     * reel numbers, both timelines take the activity's zoom level, and only reels with tracks are
     * shown and bound. The voice layout takes its timeline from Helpers.voiceTimeline; the music
     * layout uses mainActivity.musicTrack directly.
     */
    fun setupTracks() {
        binding!!.voiceTrackLayout.waveform.setNReel(0)
        binding!!.musicTrackLayout.waveform.setNReel(1)
        mainActivity.voiceTrack.zoomLevel = mainActivity.zoomLevel
        mainActivity.musicTrack.zoomLevel = mainActivity.zoomLevel
        if (!mainActivity.voiceTrack.tracks.isEmpty()) {
            app.util.AppHelpers.showView(binding!!.voiceTrackLayout)
            binding!!.voiceTrackLayout.commonEventsListener = listenerReel0
            val currentBinding = this.binding
            val voiceTrack = app.util.Helpers.voiceTimeline(currentBinding, this)
            currentBinding!!.voiceTrackLayout.soundTrack = voiceTrack
        }
        if (!mainActivity.musicTrack.tracks.isEmpty()) {
            app.util.AppHelpers.showView(binding!!.musicTrackLayout)
            binding!!.musicTrackLayout.commonEventsListener = listenerReel1
            binding!!.musicTrackLayout.soundTrack = mainActivity.musicTrack
            // A rebuilt view shows the music where it was moved to, the offset the engine mixes it
            // at; as after a restore, the next seek start keeps that offset.
            binding!!.musicTrackLayout.setExtraOffset(MainActivity.tmpLocation[1])
            // The activity's enabled flag is set to false whenever the music reel has tracks.
            mainActivity.enabled = false
        }
        // A reel with sound files draws its waveform once its view runs its queue and their gains
        // are scanned (the sound files screen scans them; the reel scans a take the recorder adds).
        for (layout in arrayOf(binding!!.voiceTrackLayout, binding!!.musicTrackLayout)) {
            // Posted so that scanAndDraw runs after the layout's pending work on the main thread.
            if (layout.soundTrack != null) layout.post {
                if (!layout.waveformReady) layout.scanAndDraw()
            }
        }
        // Runs last, once both layouts have their timelines, so the quick buttons reflect the
        // reels just bound.
        updateQuickMenu()
    }

    /**
     * Puts the music reel into editing. When prepareEnvelope returns true, an attenuator is added
     * and selected and its active flag is turned on. Otherwise an active split gap puts the reel
     * straight into splitting mode. The voice reel, if loaded, stops being the active reel.
     */
    fun enableMusicTrack() {
        mainActivity.musicTrack.isEditing = true
        if (binding!!.musicTrackLayout.prepareEnvelope()) {
            binding!!.musicTrackLayout.addFilterOfType(1, false)
            binding!!.musicTrackLayout.selectFilter(false)
            val active = mainActivity.musicTrack.activeFilter
            val wave = if (active is Attenuator) active else null
            if (wave != null) wave.active = true
        } else if (mainActivity.musicTrack.activeFilter is SegmentGap) {
            startSplitting(binding!!.musicTrackLayout)
        }
        updateBottomButtons()
        animateTrackIn(binding!!.musicTrackLayout)
        if (binding!!.voiceTrackLayout.waveformReady) binding!!.voiceTrackLayout.isActiveTrack = false
    }

    /**
     * Builds the contextual menu for one reel's options button. A loaded reel offers edit, reset
     * when it has filters, paste when a selection is held, and close. An empty reel offers only
     * paste, even when no selection is held. The menu's saveCallback is set afterwards.
     */
    fun showTrackOptionsMenu(view: View) {
        mainActivity.pauseFragmentPlayer()
        mainActivity.setupContextualMenu()
        val items = ArrayList<ActionItem>()
        if (view.id == R.id.qmVoiceOptions) {
            if (binding!!.voiceTrackLayout.waveformReady) {
                items.add(ActionItem(R.id.action_edit_voice, R.drawable.ic_edit, R.string.edit_track))
                if (!mainActivity.voiceTrack.filters.isEmpty()) items.add(ActionItem(R.id.ctxResetVoice, R.drawable.ic_reset_edits, R.string.remove_edits))
                if (mainActivity.songSelection != null) items.add(ActionItem(R.id.ctxPasteVoice, R.drawable.ic_paste, R.string.paste))
                items.add(ActionItem(R.id.ctxCloseVoice, R.drawable.ic_close_track, R.string.close_track))
            } else {
                items.add(ActionItem(R.id.ctxPasteVoice, R.drawable.ic_paste, R.string.paste))
            }
        } else {
            if (binding!!.musicTrackLayout.waveformReady) {
                items.add(ActionItem(R.id.action_edit_music, R.drawable.ic_edit, R.string.edit_track))
                if (!mainActivity.musicTrack.filters.isEmpty()) items.add(ActionItem(R.id.ctxResetMusic, R.drawable.ic_reset_edits, R.string.remove_edits))
                if (mainActivity.songSelection != null) items.add(ActionItem(R.id.ctxPasteMusic, R.drawable.ic_paste, R.string.paste))
                items.add(ActionItem(R.id.ctxCloseMusic, R.drawable.ic_close_track, R.string.close_track))
            } else {
                items.add(ActionItem(R.id.ctxPasteMusic, R.drawable.ic_paste, R.string.paste))
            }
        }
        mainActivity.updateContextualMenu(items)
        val activity = mainActivity
        val position = activity.computeContextualMenuPosition(binding!!.content, view, items.size)
        mainActivity.showContextualMenu(position.first, position.second, position.third)
        mainActivity.saveCallback = MainFragmentAction(this, 6)
    }

    /**
     * Mirrors enableMusicTrack for the voice reel, but leaves the music reel's active state
     * unchanged.
     */
    fun enableVoiceTrack() {
        mainActivity.voiceTrack.isEditing = true
        if (binding!!.voiceTrackLayout.prepareEnvelope()) {
            binding!!.voiceTrackLayout.addFilterOfType(1, false)
            binding!!.voiceTrackLayout.selectFilter(false)
            val active = mainActivity.voiceTrack.activeFilter
            val wave = if (active is Attenuator) active else null
            if (wave != null) wave.active = true
        } else if (mainActivity.voiceTrack.activeFilter is SegmentGap) {
            startSplitting(binding!!.voiceTrackLayout)
        }
        updateBottomButtons()
        animateTrackIn(binding!!.voiceTrackLayout)
    }

    /**
     * Leaves editing mode visually. The please-wait screen is shown and command 25 runs either at
     * once or, when an interstitial is shown, from its closing callback. On the two short
     * landscape sizes there is no animation and the envelope is released directly. Otherwise the
     * heights animate from 0 to three quarters of the reel height, 150 for a 200 px reel, and
     * TransitionEndListener with code 0 is attached.
     */
    fun animateTrackOut(trackLayout: SoundTrackLayout) {
        val activity = mainActivity
        activity.showPleaseWait(null, null)
        val adActivity = mainActivity
        val afterAd = MainFragmentCommand(this, 25)
        // Defer the action while an ad is on screen
        if (adActivity.showInterstitialAd()) {
            adActivity.interstitialCallback = { afterAd.invoke() }
        } else {
            afterAd.invoke()
        }
        val isLandExtraShort = mainActivity.isScreenTallFor(R.dimen.track_height_land_extra_short)
        val isLandShort = mainActivity.isScreenTallFor(R.dimen.track_height_land_short)
        if (!isLandExtraShort && !isLandShort) {
            val other = if (trackLayout === binding!!.musicTrackLayout) binding!!.voiceTrackLayout else binding!!.musicTrackLayout
            val target = if (trackLayout === binding!!.musicTrackLayout) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
            val visibleHeight = trackLayout.soundTrackHeight
            val waveformMargins: ViewGroup.MarginLayoutParams = target.waveform.layoutParams as FrameLayout.LayoutParams
            // The waveform's margins are zeroed before the animation so the listener starts from a
            // known layout.
            waveformMargins.setMargins(0, 0, 0, 0)
            target.waveform.layoutParams = waveformMargins
            val targetParams = target.layoutParams as FrameLayout.LayoutParams
            val otherParams = other.layoutParams as FrameLayout.LayoutParams
            val waveformParams = target.waveform.layoutParams as FrameLayout.LayoutParams
            val envelopeParams = target.envolvente.layoutParams as FrameLayout.LayoutParams
            val reducedHeight = (visibleHeight * 0.75f).toInt()
            val envelopeShrink = resources.getDimensionPixelSize(R.dimen.waveform_margin)
            val targetHeight = target.height
            val otherHeight = other.height
            val tracksSpacing = resources.getDimensionPixelSize(R.dimen.tracks_spacing)
            val isFirstReel = trackLayout.nReel == 0
            val heightAnimator = ValueAnimator.ofInt(0, reducedHeight)
            heightAnimator.addUpdateListener(ShrinkWaveformAnimatorListener(this, targetParams, targetHeight, otherParams, otherHeight, isFirstReel, tracksSpacing, reducedHeight, envelopeShrink, waveformParams, envelopeParams, target, other))
            heightAnimator.addListener(TransitionEndListener(this, 0))
            heightAnimator.start()
            return
        }
        trackLayout.releaseEnvelope()
    }

    // Expands a reel back to full waveform width/height
    fun animateTrackIn(trackLayout: SoundTrackLayout) {
        // On the two short landscape sizes no animation runs: prepareEnvelope and
        // maybeShowRateReminder are called at once. On other sizes a
        // StretchWaveformAnimatorListener drives the heights and TransitionEndListener with code 1
        // ends the transition.
        val isLandExtraShort = mainActivity.isScreenTallFor(R.dimen.track_height_land_extra_short)
        val isLandShort = mainActivity.isScreenTallFor(R.dimen.track_height_land_short)
        if (!isLandExtraShort && !isLandShort) {
            val target = if (trackLayout === binding!!.musicTrackLayout) binding!!.musicTrackLayout else binding!!.voiceTrackLayout
            val other = if (trackLayout === binding!!.musicTrackLayout) binding!!.voiceTrackLayout else binding!!.musicTrackLayout
            val startHeight = trackLayout.soundTrackHeight
            val otherParams = other.layoutParams as FrameLayout.LayoutParams
            val targetParams = target.layoutParams as FrameLayout.LayoutParams
            // Markers are hidden at the start of the expansion.
            target.startMarker.alpha = 0.0f
            target.endMarker.alpha = 0.0f
            val waveformParams = target.waveform.layoutParams as FrameLayout.LayoutParams
            // Both waveform parameter variables refer to the same LayoutParams object of the
            // target waveform.
            val waveformParams2 = target.waveform.layoutParams as FrameLayout.LayoutParams
            val reducedHeight = (startHeight * 0.75f).toInt()
            val envelopeShrink = resources.getDimensionPixelSize(R.dimen.waveform_margin)
            val tracksSpacing = resources.getDimensionPixelSize(R.dimen.tracks_spacing)
            val isFirstReel = trackLayout.nReel == 0
            val heightAnimator = ValueAnimator.ofInt(0, reducedHeight)
            heightAnimator.addUpdateListener(StretchWaveformAnimatorListener(otherParams, startHeight, targetParams, isFirstReel, tracksSpacing, reducedHeight, envelopeShrink, waveformParams, waveformParams2, target, other, this))
            heightAnimator.addListener(TransitionEndListener(this, 1))
            heightAnimator.start()
            return
        }
        trackLayout.prepareEnvelope()
        maybeShowRateReminder()
    }

    /**
     * Undoes startSplitting: the marker line returns to its default color and the same nine filter
     * buttons are re-enabled; filDelete is left as it was in both methods.
     */
    fun stopSplitting(trackLayout: SoundTrackLayout) {
        val waveform = trackLayout.waveform
        waveform.colorMarkerLine = waveform.defaultMarkerColor
        waveform.invalidate()
        app.util.AppHelpers.enableView(binding!!.filSplitAudio)
        app.util.AppHelpers.enableView(binding!!.filMoveStartMarker)
        app.util.AppHelpers.enableView(binding!!.filMoveEndMarker)
        app.util.AppHelpers.enableView(binding!!.filPlaySelection)
        app.util.AppHelpers.enableView(binding!!.filTrim)
        app.util.AppHelpers.enableView(binding!!.filFadeIn)
        app.util.AppHelpers.enableView(binding!!.filFadeOut)
        app.util.AppHelpers.enableView(binding!!.filAttenuator)
        app.util.AppHelpers.enableView(binding!!.filSmoothAttenuator)
    }

    /**
     * Hides every menu item, then shows the set for the current mode. While editing, copy and cut
     * appear only when neither reel is splitting. Outside editing, enabled stays false, so paste
     * depends only on a held selection. Help appears only while both reels' total widths are 0.
     * updateTitle runs even when no menu exists yet.
     */
    fun updateMenuItems() {
        val menu = this.menu
        if (menu != null) {
            var enabled = false
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i) ?: throw IndexOutOfBoundsException()
                item.isVisible = false
            }
            if (isEditingTrack()) {
                if (!binding!!.voiceTrackLayout.splitting && !binding!!.musicTrackLayout.splitting) enabled = true
                menu.findItem(R.id.action_copy).isVisible = enabled
                menu.findItem(R.id.action_cut).isVisible = enabled
                menu.findItem(R.id.action_confirm_edit).isVisible = true
                menu.findItem(R.id.action_discard_edit).isVisible = true
                menu.findItem(R.id.action_slider).isVisible = getActiveTrack().activeFilter is SmoothAttenuator
            } else {
                val offsetApplied = mainActivity.voiceTrack.totalWidth != 0 || mainActivity.musicTrack.totalWidth != 0
                menu.findItem(R.id.action_edit_voice).isVisible = binding!!.voiceTrackLayout.waveformReady
                menu.findItem(R.id.action_edit_music).isVisible = binding!!.musicTrackLayout.waveformReady
                menu.findItem(R.id.action_undo).isVisible = true
                menu.findItem(R.id.action_redo).isVisible = true
                menu.findItem(R.id.action_help).isVisible = !offsetApplied
                menu.findItem(R.id.action_paste).isVisible = if (mainActivity.songSelection != null) true else enabled
                // Re-applies the undo and redo enabled state after the visibility changes above.
                updateMenu()
            }
        }
        updateTitle()
    }

    /**
     * Swaps between the filter buttons while editing and the main buttons otherwise. Outside
     * editing, each reel's options button fades in when that reel has audio or a selection is
     * held, and is hidden only when neither reel has audio. For example, with music loaded, voice
     * empty and no selection, the voice button keeps its current visibility. It ends with
     * updateMenuItems, so each call also refreshes the menu.
     */
    fun updateBottomButtons() {
        if (isEditingTrack()) {
            app.util.AppHelpers.hideView(binding!!.bottomButtonsMain)
            app.util.AppHelpers.fadeIn(binding!!.bottomButtonsFilters)
            if (binding!!.qmVoiceOptions.visibility == View.VISIBLE) app.util.AppHelpers.fadeOut(binding!!.qmVoiceOptions, null)
            if (binding!!.qmMusicOptions.visibility == View.VISIBLE) app.util.AppHelpers.fadeOut(binding!!.qmMusicOptions, null)
        } else {
            app.util.AppHelpers.hideView(binding!!.bottomButtonsFilters)
            app.util.AppHelpers.fadeIn(binding!!.bottomButtonsMain)
            if (binding!!.voiceTrackLayout.hasAudio()) {
                app.util.AppHelpers.fadeIn(binding!!.qmVoiceOptions)
            } else if (hasExternalAudio()) {
                app.util.AppHelpers.fadeIn(binding!!.qmVoiceOptions)
            } else if (!binding!!.musicTrackLayout.hasAudio()) {
                app.util.AppHelpers.hideView(binding!!.qmVoiceOptions)
            }
            if (binding!!.musicTrackLayout.hasAudio()) {
                app.util.AppHelpers.fadeIn(binding!!.qmMusicOptions)
            } else if (hasExternalAudio()) {
                app.util.AppHelpers.fadeIn(binding!!.qmMusicOptions)
            } else if (!binding!!.voiceTrackLayout.hasAudio()) {
                app.util.AppHelpers.hideView(binding!!.qmMusicOptions)
            }
        }
        updateMenuItems()
    }

    /**
     * Shows each reel's options button when that reel is loaded or a selection is held. With no
     * audio on either reel, zoom, save, add music and volume are dimmed and the player controls
     * are reset to zero, disabled and faded to 0.3 before returning early; otherwise those buttons
     * and the player controls are enabled.
     */
    fun updateQuickMenu() {
        app.util.AppHelpers.setViewVisible(binding!!.qmVoiceOptions, binding!!.voiceTrackLayout.waveformReady || hasExternalAudio())
        app.util.AppHelpers.setViewVisible(binding!!.qmMusicOptions, binding!!.musicTrackLayout.waveformReady || hasExternalAudio())
        if (!binding!!.voiceTrackLayout.hasAudio() && !binding!!.musicTrackLayout.hasAudio()) {
            app.util.AppHelpers.disableAndDim(binding!!.qmZoom)
            app.util.AppHelpers.disableAndDim(binding!!.qmSave)
            app.util.AppHelpers.disableAndDim(binding!!.qmAddMusic)
            app.util.AppHelpers.disableAndDim(binding!!.qmVoiceVolume)
            // Reset the player controls while no audio is loaded
            val fragment = audioPlayer.fragment
            fragment.binding!!.playerPlayPause.isEnabled = false
            fragment.binding!!.playerSeekBar.progress = 0
            fragment.binding!!.playerSeekBar.isEnabled = false
            fragment.binding!!.playerCurrentTime.setText(R.string.time_zero)
            fragment.binding!!.playerTotalTime.setText(R.string.time_zero)
            fragment.binding!!.playerLayout.alpha = 0.3f
            return
        }
        app.util.AppHelpers.enableView(binding!!.qmZoom)
        app.util.AppHelpers.enableView(binding!!.qmSave)
        app.util.AppHelpers.enableView(binding!!.qmAddMusic)
        app.util.AppHelpers.enableView(binding!!.qmVoiceVolume)
        audioPlayer.enableControls()
    }

    /**
     * Uses the project's title when a project is open, the app name when no sound files are
     * loaded, and an empty title for unsaved loaded audio.
     */
    fun updateTitle() {
        if (mainActivity.currentProject != null) {
            val activity = mainActivity
            activity.setTitle(mainActivity.currentProject!!.title)
        } else if (mainActivity.soundFiles.isEmpty()) {
            mainActivity.setTitle(R.string.app_name)
        } else {
            mainActivity.setTitle("")
        }
    }

    /**
     * Back is handled in priority order: close an open slider or trim popup, commit the edit in
     * progress, offer to save unsaved changes, close loaded but unchanged audio, and only on an
     * empty screen ask whether to exit.
     */
    override fun onBack() {
        if (isSliderShown()) {
            hideSlider()
        } else if (isEditingTrack()) {
            confirmEdit()
        } else if (MainActivity.saveChanges) {
            mainActivity.pauseFragmentPlayer()
            askSaveChanges()
        } else if (!mainActivity.soundFiles.isEmpty()) {
            closeProject()
        } else {
            mainActivity.pauseFragmentPlayer()
            val dialog = ConfirmDialog()
            dialog.titleText = getString(R.string.exit_title)
            dialog.okText = getString(R.string.exit_yes)
            dialog.cancelText = getString(R.string.exit_no)
            dialog.onConfirm = MainFragmentCommand(this, 1)
            dialog.show(mainActivity.supportFragmentManager, "ExitWithAdDialog")
        }
    }

    /**
     * Handles drawer items and closes the drawer after each, returning true for every item. New
     * project asks to save when changes are pending and otherwise closes the project; save exports
     * directly only when a project is already open, otherwise it falls back to save-as.
     */
    override fun onMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_my_projects -> handleImportAction(R.id.pickSingleMP3)
            R.id.nav_my_audios -> handleImportAction(2131362097)
            R.id.nav_recordings -> handleImportAction(2131362099)
            R.id.nav_new_project -> {
                if (MainActivity.saveChanges) {
                    askSaveChanges()
                } else {
                    closeProject()
                }
            }
            R.id.nav_save_as -> saveProject()
            R.id.nav_save -> {
                if (mainActivity.currentProject != null) {
                    mainActivity.exportAudio(null)
                } else {
                    saveProject()
                }
            }
            R.id.nav_backup -> {
                val dialog = BackupDialog()
                dialog.exportListener = MainFragmentCommand(this, 17)
                dialog.importListener = MainFragmentCommand(this, 18)
                app.util.AppHelpers.showDialog(mainActivity, dialog, "BackupDialog")
            }
            R.id.nav_settings -> {
                val dialog = TwoOptionDialog()
                // The dialog's options array holds two triples of view id, label string and icon;
                // the preselected one is the swipe option while the drawer is unlocked.
                val options = dialog.options
                options[0] = R.id.idLockSliderSwitch
                options[1] = R.string.lock_sliders
                options[2] = R.drawable.ic_lock_sliders
                options[3] = R.id.idSwipeOption
                options[4] = R.string.swipe_between_screens
                options[5] = R.drawable.ic_swipe
                dialog.selectedOption = if (!ImportViewModel.drawerLocked) R.id.idSwipeOption else R.id.idLockSliderSwitch
                dialog.doneAction = MainFragmentAction(this, 5)
                dialog.show(mainActivity.supportFragmentManager, "SwipeDialog")
            }
            R.id.nav_help -> handleImportAction(2131362095)
        }
        (mainActivity.findViewById<View>(R.id.drawerLayout) as DrawerLayout).closeDrawers()
        return true
    }

    // Explains a denied permission when the system allows asking again
    override fun onDenied(requestCode: Int) {
        // Shows a rationale only when the system reports one should be shown; a permission denied
        // with no rationale leaves the action dropped. Codes other than 40, 60 and 230 get no
        // explanation.
        if (requestCode == 40) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.RECORD_AUDIO")) {
                app.util.AppHelpers.showConfirmationDialogWithDefaults(mainActivity, R.string.permission_needed, R.string.record_permission_rationale, R.string.allow, R.string.not_now, PermissionRequestListener(this, requestCode, 1))
            }
        } else if (requestCode == 60) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO" else "android.permission.READ_EXTERNAL_STORAGE")) {
                app.util.AppHelpers.showConfirmationDialogWithDefaults(mainActivity, R.string.permission_needed, R.string.storage_permission_rationale, R.string.allow, R.string.not_now, PermissionRequestListener(this, requestCode, 0))
            }
        } else if (requestCode == 230) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mainActivity, "android.permission.POST_NOTIFICATIONS")) {
                app.util.AppHelpers.showConfirmationDialogWithDefaults(mainActivity, R.string.permission_needed, R.string.notification_permission_rationale, R.string.allow, R.string.not_now, PermissionRequestListener(this, requestCode, 2))
            }
        }
    }

    // Continues the action that needed the granted permission
    override fun onGranted(requestCode: Int) {
        // Each code replays the action that asked for it through the same id that
        // handleImportAction used; code 220 instead launches the startup coroutine in
        // lifecycleScope. Code 230 has no replay here, since saving does not wait for the
        // notification permission.
        when (requestCode) {
            10 -> handleImportAction(2131362097)
            20 -> handleImportAction(R.id.pickSingleAudio)
            40 -> handleImportAction(2131362100)
            50 -> handleImportAction(R.id.pickSingleMP3)
            60 -> handleImportAction(R.id.pickSingleWAV)
            140 -> handleImportAction(2131362099)
            220 -> lifecycleScope.launch { mainFragmentStartup(this@MainFragment) }
        }
    }

    override fun handleIntent(intent: Intent) {
        // ImportSharedAudioTask sets the chosen reel and pendingIntent and opens the sound files screen
        // once the caller has returned: on a start with shared audio the caller (onResume, or the
        // session's restore) clears pendingIntent right after this.
        val intentCallback: (Int) -> Unit = { reel -> lifecycleScope.launch(Dispatchers.Main, block = ImportSharedAudioTask(this, reel, intent, null) as suspend CoroutineScope.() -> Unit) }
        // With both reels empty the shared audio goes straight to reel 0; otherwise a dialog lets
        // the user pick the reel, which is passed to the same callback.
        if (!mainActivity.voiceTrack.hasTracks() && !mainActivity.musicTrack.hasTracks()) {
            intentCallback(0)
        } else {
            val dialog = ChooseTrackDialog()
            dialog.trackListener = intentCallback
            app.util.AppHelpers.showDialog(mainActivity, dialog, "ChooseTrackDialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with RESULT_OK (-1) and a returned URI are handled; 100 exports the backup
        // to that URI and 101 imports from it. Both run under a progress coroutine whose cancel
        // action sets WorkFlagAction.cancelCopy.
        if (resultCode == -1 && data != null) {
            val uri = data.data
            if (uri != null) {
                if (requestCode == 100) {
                    lifecycleScope.launch(block = actionCoroutine(R.string.exporting_backup, { WorkFlagAction.cancelCopy.invoke() }) { exportProjectsBackup(this@MainFragment, uri) })
                } else if (requestCode == 101) {
                    lifecycleScope.launch(block = actionCoroutine(R.string.importing_backup, { WorkFlagAction.cancelCopy.invoke() }) { importBackupCoroutine(this@MainFragment, uri) })
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is kept for later updates, and updateBottomButtons ends in updateMenuItems, so
        // the new menu's visibility is set at once.
        inflater.inflate(R.menu.menu_main, menu)
        this.menu = menu
        updateBottomButtons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        // missingId always holds the ID being looked up, so a failed lookup reports the first
        // missing view by its resource identifier.
        var missingId = R.id.bottomButtonsFilters
        // Each lookup leaves the run block on the first view it cannot find, and the code after
        // the block then reports that id. The separator is required to exist but is not kept in
        // the binding.
        run bind@{
            val bottomButtonsFilters = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.bottomButtonsMain
            val bottomButtonsMain = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.content
            val content = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.filAttenuator
            val filAttenuator = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filDelete
            val filDelete = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filFadeIn
            val filFadeIn = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filFadeOut
            val filFadeOut = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filMoveEndMarker
            val filMoveEndMarker = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filMoveStartMarker
            val filMoveStartMarker = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filPlaySelection
            val filPlaySelection = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filSmoothAttenuator
            val filSmoothAttenuator = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filSplitAudio
            val filSplitAudio = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.filTrim
            val filTrim = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.musicTrackLayout
            val musicTrackLayout = ViewBindings.findChildViewById<View>(view, missingId) as SoundTrackLayout? ?: return@bind
            missingId = R.id.playerCurrentTime
            val playerCurrentTime = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
            missingId = R.id.playerLayout
            val playerLayout = ViewBindings.findChildViewById<View>(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = R.id.playerPlayPause
            val playerPlayPause = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.playerSeparator
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
            missingId = R.id.playerSeekBar
            val playerSeekBar = ViewBindings.findChildViewById<View>(view, missingId) as SeekBar? ?: return@bind
            missingId = R.id.playerTotalTime
            val playerTotalTime = ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@bind
            missingId = R.id.qmAddMusic
            val qmAddMusic = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmAddVoice
            val qmAddVoice = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmMusicOptions
            val qmMusicOptions = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmSave
            val qmSave = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmVoiceOptions
            val qmVoiceOptions = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmVoiceVolume
            val qmVoiceVolume = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmZoom
            val qmZoom = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.qmZoomOut
            val qmZoomOut = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@bind
            missingId = R.id.tracksContainer
            val tracksContainer = ViewBindings.findChildViewById<View>(view, missingId) as FrameLayout? ?: return@bind
            missingId = R.id.voiceTrackLayout
            val voiceTrackLayout = ViewBindings.findChildViewById<View>(view, missingId) as SoundTrackLayout? ?: return@bind
            // The root view is assumed to be a ScrollView; the arguments to the binding follow its
            // constructor's order.
            val root = view as ScrollView
            binding = FragmentMainBinding(
                root, bottomButtonsFilters, bottomButtonsMain, content, filAttenuator, filDelete,
                filFadeIn, filFadeOut, filMoveEndMarker, filMoveStartMarker, filPlaySelection,
                filSmoothAttenuator, filSplitAudio, filTrim, musicTrackLayout, playerCurrentTime,
                playerLayout, playerPlayPause, playerSeekBar, playerTotalTime, qmAddMusic, qmAddVoice,
                qmMusicOptions, qmSave, qmVoiceOptions, qmVoiceVolume, qmZoom, qmZoomOut,
                tracksContainer, voiceTrackLayout
            )
            // Returns from onCreateView itself, because run is inline; reaching the code after the
            // block means a lookup failed.
            return root
        }
        // Reports the missing view by its resource name and throws, so the fragment never
        // continues with a partial binding.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Binding and menu are dropped once the view is gone; anything using binding!! must not
        // run after this point.
        super.onDestroyView()
        binding = null
        menu = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button opens the drawer, and any exception while opening it is only printed.
        // Every other item goes to onEditAction, and true is returned in both cases.
        if (item.itemId == android.R.id.home) {
            val activity = mainActivity
            try {
                (activity.binding.drawerLayout as DrawerLayout).openDrawer(GravityCompat.START)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            onEditAction(item.itemId)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // Playback is paused whenever the fragment leaves the foreground.
        mainActivity.pauseFragmentPlayer()
    }

    override fun onResume() {
        super.onResume()
        // The loading refresh is built once and either run at once or deferred until the
        // interrupted-work dialog is dismissed.
        val updateLoading = MainFragmentCommand(this, 8)
        val restoreState = mainActivity.renderState
        // renderState 1 means the audio-creation work may have been running. get() waits for the
        // ListenableFuture's result. Only when the first work entry has SUCCEEDED does the screen
        // continue to the created audio; an empty list or any other state cancels the work and
        // reports the interruption.
        if (restoreState == 1) {
            // Check whether the audio creation work is still running
            val workManager = WorkManager.getInstance(mainActivity)
            val workInfos = workManager.getWorkInfosForUniqueWork("MJ:AudioCreatorWorker")
            if ((workInfos.get() as List<*>).size > 0 && ((workInfos.get() as List<*>)[0] as WorkInfo).state == WorkInfo.State.SUCCEEDED) {
                val category = app.util.AppHelpers.getStringPreference(mainActivity, "key_cat", "Audio")
                com.pellania.musicjoiner.NewAudioSettings.title = category!!
                handleImportAction(R.id.pickSingleAudio)
            } else {
                val activity = mainActivity
                // Cancellation is signalled three ways: the worker's static flag, the native
                // engine and WorkManager's unique work; the stored preference flag is cleared as
                // well.
                AudioCreatorWorker.isCancelled = true
                JNI.companion.cancelAudioCreation()
                app.util.AppHelpers.setBooleanPreference(activity, "key_rr", false)
                val cancelWorkManager = WorkManager.getInstance(activity)
                cancelWorkManager.cancelUniqueWork("MJ:AudioCreatorWorker")
                app.util.AppHelpers.showConfirmationDialogWithDefaults(mainActivity, R.string.interrupted_title, R.string.audio_creation_interrupted, onConfirm = MainFragmentCommand(this, 0), onDismissed = ResumeTaskAction(this, updateLoading, 1))
            }
        } else if (restoreState == 2) {
            // In renderState 2 the created audio's URI comes from preferences. Without it the
            // screen only refreshes its loading state; with it the same creating-audio navigation
            // as above runs, still behind its permission check.
            val uriString = app.util.AppHelpers.getStringPreference(mainActivity, "key_cau", null)
            if (uriString != null) {
                MainActivity.createdAudioUri = Uri.parse(uriString)
                val category = app.util.AppHelpers.getStringPreference(mainActivity, "key_cat", "")
                com.pellania.musicjoiner.NewAudioSettings.title = category!!
                handleImportAction(R.id.pickSingleAudio)
            } else {
                updateLoading.invoke()
            }
        } else {
            updateLoading.invoke()
        }
        // A song held back while a permission was requested is loaded again on every resume until
        // permissionPendingSong is cleared.
        if (mainActivity.permissionPendingSong != null) mainActivity.loadSong(mainActivity.permissionPendingSong)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
        // The reel listeners and the player are created before setupTracks, updateQuickMenu and
        // updateBottomButtons below, which read them.
        listenerReel0 = ReelEventsListener(this, 0)
        listenerReel1 = ReelEventsListener(this, 1)
        val activity = mainActivity
        var waveformMargin = 0
        activity.soundFilesOpenedFromMenu = false
        handler = Handler(Looper.getMainLooper())
        audioPlayer = PlaybackController(this)
        // One click listener with code 1 serves all sixteen quick and filter buttons; the two
        // options buttons get their own codes 2 and 3.
        val clickListener = FragmentClickListener(this, 1)
        binding!!.qmAddMusic.setOnClickListener(clickListener)
        binding!!.qmAddVoice.setOnClickListener(clickListener)
        binding!!.qmVoiceVolume.setOnClickListener(clickListener)
        binding!!.qmZoom.setOnClickListener(clickListener)
        binding!!.qmZoomOut.setOnClickListener(clickListener)
        binding!!.qmSave.setOnClickListener(clickListener)
        binding!!.filMoveStartMarker.setOnClickListener(clickListener)
        binding!!.filMoveEndMarker.setOnClickListener(clickListener)
        binding!!.filPlaySelection.setOnClickListener(clickListener)
        binding!!.filFadeIn.setOnClickListener(clickListener)
        binding!!.filFadeOut.setOnClickListener(clickListener)
        binding!!.filAttenuator.setOnClickListener(clickListener)
        binding!!.filSmoothAttenuator.setOnClickListener(clickListener)
        binding!!.filTrim.setOnClickListener(clickListener)
        binding!!.filSplitAudio.setOnClickListener(clickListener)
        binding!!.filDelete.setOnClickListener(clickListener)
        val voiceOptionsListener = FragmentClickListener(this, 2)
        binding!!.qmVoiceOptions.setOnClickListener(voiceOptionsListener)
        val musicOptionsListener = FragmentClickListener(this, 3)
        binding!!.qmMusicOptions.setOnClickListener(musicOptionsListener)
        updateQuickMenu()
        updateBottomButtons()
        val display = app.util.AppHelpers.getDisplayCompat(mainActivity)
        val point = Point()
        val realMetrics = DisplayMetrics()
        display.getRealMetrics(realMetrics)
        point.x = realMetrics.widthPixels
        point.y = realMetrics.heightPixels
        val trackHeight: Int
        // Chooses a track height tier from the real display height in pixels. Below 500 px the
        // smallest height is used. The two short landscape tiers also get waveform margins. The
        // last tier sets only the waveform heights and uses -1 to leave the reel layout parameters
        // untouched.
        if (Point(point.x, point.y).y < 500) {
            trackHeight = resources.getDimensionPixelSize(R.dimen.track_height_smallest)
        } else if (mainActivity.isScreenTallFor(R.dimen.track_height_land_extra_short)) {
            trackHeight = resources.getDimensionPixelSize(R.dimen.track_height_land_extra_short)
            waveformMargin = resources.getDimensionPixelSize(R.dimen.waveform_margin)
            applyTopMargins(waveformMargin)
        } else if (mainActivity.isScreenTallFor(R.dimen.track_height_land_short)) {
            trackHeight = resources.getDimensionPixelSize(R.dimen.track_height_land_short)
            waveformMargin = resources.getDimensionPixelSize(R.dimen.waveform_margin)
            applyTopMargins(waveformMargin)
        } else if (mainActivity.isScreenTallFor(R.dimen.track_height_tall)) {
            trackHeight = resources.getDimensionPixelSize(R.dimen.track_height_tall)
        } else {
            val waveformHeight = resources.getDimensionPixelSize(R.dimen.waveform_height)
            binding!!.voiceTrackLayout.soundTrackHeight = waveformHeight
            binding!!.musicTrackLayout.soundTrackHeight = waveformHeight
            trackHeight = -1
        }
        // For example, a 300 px track height with 16 px spacing and an 8 px waveform margin gives
        // a music top margin of 316, a container height of 616, and an inner waveform height of
        // 284 on both reels.
        if (trackHeight != -1) {
            val tracksSpacing = resources.getDimensionPixelSize(R.dimen.tracks_spacing)
            val containerParams: ViewGroup.MarginLayoutParams = binding!!.tracksContainer.layoutParams as ConstraintLayout.LayoutParams
            val voiceParams = binding!!.voiceTrackLayout.layoutParams as FrameLayout.LayoutParams
            val musicParams = binding!!.musicTrackLayout.layoutParams as FrameLayout.LayoutParams
            voiceParams.height = trackHeight
            musicParams.height = trackHeight
            musicParams.topMargin = trackHeight + tracksSpacing
            containerParams.height = trackHeight * 2 + tracksSpacing
            binding!!.voiceTrackLayout.layoutParams = voiceParams
            binding!!.musicTrackLayout.layoutParams = musicParams
            binding!!.tracksContainer.layoutParams = containerParams
            val innerHeight = trackHeight - waveformMargin * 2
            binding!!.voiceTrackLayout.soundTrackHeight = innerHeight
            binding!!.musicTrackLayout.soundTrackHeight = innerHeight
        }
        // Runs last, after the heights are fixed, so the reels bound here draw at their final
        // size.
        setupTracks()
    }

    /**
     * The same margin is applied above and below both waveforms. The parameter objects are changed
     * in place and not passed back through setLayoutParams, so this relies on a layout pass still
     * to come, as in onViewCreated.
     */
    fun applyTopMargins(topMargin: Int) {
        val voiceWaveformParams = binding!!.voiceTrackLayout.waveform.layoutParams as FrameLayout.LayoutParams
        val musicWaveformParams = binding!!.musicTrackLayout.waveform.layoutParams as FrameLayout.LayoutParams
        voiceWaveformParams.topMargin = topMargin
        voiceWaveformParams.bottomMargin = topMargin
        musicWaveformParams.topMargin = topMargin
        musicWaveformParams.bottomMargin = topMargin
    }

    /**
     * Removes a reel's edits, first committing any edit in progress. With removeAll true, both
     * filter lists are cleared and the waveform's cached heights are dropped and recomputed at its
     * measured height. Otherwise the timeline's own clearFilters is used. Trims are then pushed
     * again, and with clearTracks true the activity's edit history is reset as well.
     */
    fun resetTrack(trackLayout: SoundTrackLayout, removeAll: Boolean, clearTracks: Boolean) {
        if (trackLayout.soundTrack!!.isEditing) confirmEdit()
        if (removeAll) {
            trackLayout.soundTrack!!.filters.clear()
            trackLayout.soundTrack!!.visibleFilters.clear()
            trackLayout.updateLayout()
            val waveform = trackLayout.waveform
            waveform.mCurrentHeights = null
            waveform.mHeightsAtThisZoomLevel = null
            waveform.computeZoomedHeights(waveform.measuredHeight)
            trackLayout.computeWaveform()
            trackLayout.updateEnvelopePath()
            trackLayout.updatePlayback()
        } else {
            trackLayout.soundTrack!!.clearFilters()
        }
        applyTrims(this, trackLayout.soundTrack!!)
        trackLayout.computeWaveform()
        if (clearTracks) mainActivity.resetEdits()
        updateMenu()
        MainActivity.saveChanges = true
    }

    /**
     * A new edit invalidates the redo stack, so it is cleared and the undo and redo items are
     * refreshed.
     */
    fun refreshHistory() {
        MainActivity.clearTasks(mainActivity.redoTasks)
        updateMenu()
    }

    /**
     * Does nothing for a layout without a timeline. The close itself is a CloseTrackAction handed
     * to audioPlayer.stop; the quick buttons, bottom buttons and menu are refreshed afterwards.
     */
    fun closeTrack(trackLayout: SoundTrackLayout, reset: Boolean) {
        if (trackLayout.soundTrack == null) return
        audioPlayer.stop(CloseTrackAction(trackLayout, this, reset))
        mainActivity.clearStaleSelection()
        updateQuickMenu()
        updateBottomButtons()
        mainActivity.clearStaleSelection()
        updateMenuItems()
    }

    /**
     * Marks splitting mode with a yellow marker line and dims nine filter buttons; filDelete stays
     * enabled, so delete is still reachable while splitting.
     */
    fun startSplitting(trackLayout: SoundTrackLayout) {
        val waveform = trackLayout.waveform
        waveform.colorMarkerLine = Color.YELLOW
        waveform.invalidate()
        app.util.AppHelpers.disableAndDim(binding!!.filSplitAudio)
        app.util.AppHelpers.disableAndDim(binding!!.filMoveStartMarker)
        app.util.AppHelpers.disableAndDim(binding!!.filMoveEndMarker)
        app.util.AppHelpers.disableAndDim(binding!!.filPlaySelection)
        app.util.AppHelpers.disableAndDim(binding!!.filTrim)
        app.util.AppHelpers.disableAndDim(binding!!.filFadeIn)
        app.util.AppHelpers.disableAndDim(binding!!.filFadeOut)
        app.util.AppHelpers.disableAndDim(binding!!.filAttenuator)
        app.util.AppHelpers.disableAndDim(binding!!.filSmoothAttenuator)
    }

    fun askSaveChanges() {
        // Confirming runs command 2 and cancelling runs command 3; the dialog's defaults cover the
        // rest.
        app.util.AppHelpers.showConfirmationDialogWithDefaults(mainActivity, messageId = R.string.save_changes, onConfirm = MainFragmentCommand(this, 2), onCancel = MainFragmentCommand(this, 3))
    }

    /**
     * Prefers the voice reel as the active reel when it is loaded, deactivating the music reel;
     * the music reel becomes active only when the voice reel is not loaded.
     */
    fun selectDefaultTrack() {
        if (binding!!.voiceTrackLayout.waveformReady) {
            binding!!.voiceTrackLayout.isActiveTrack = true
            if (binding!!.musicTrackLayout.waveformReady) binding!!.musicTrackLayout.isActiveTrack = false
        } else if (binding!!.musicTrackLayout.waveformReady) {
            binding!!.musicTrackLayout.isActiveTrack = true
        }
    }

    companion object {
        // Sends the track's filter points to the native engine
        @JvmStatic
        fun updateFilters(soundTrack: FilterTimeline) {
            val points = soundTrack.toFloatArray()
            // The engine is told size / 8 entries: a 24-float array is passed with a count of 3,
            // and any leftover floats are dropped by integer division.
            JNI.companion.updateFiltersArray(points, points.size / 8, soundTrack.reel)
            // The points count the split gaps before them, so the gaps go to the engine with them.
            soundTrack.pushSplitsToNative()
        }

        // Sends the trimmed ranges to the native engine and refreshes durations and playback positions
        @JvmStatic
        fun applyTrims(fragment: MainFragment, soundTrack: FilterTimeline) {
            // Trims arrive as start and end pairs, so their count is half the array length.
            val trims = soundTrack.getTrimRanges()
            val reel = soundTrack.reel
            JNI.companion.updateTrimsArray(trims, trims.size / 2, reel)
            updateFilters(soundTrack)
            var trimmed = 0
            // The trimmed total is the sum of each end minus its start: [100, 300, 500, 650] gives
            // 200 + 150 = 350. With an original length of 10000 samples the track length becomes
            // 9650, about 0.219 s at 44100 Hz.
            for (i in 0 until trims.size step 2) {
                trimmed += trims[i + 1] - trims[i]
            }
            soundTrack.trimmedTotal = trimmed
            soundTrack.track!!.length = soundTrack.track!!.originalLength - trimmed
            soundTrack.updateMaxWidth()
            val duration = soundTrack.track!!.length / (soundTrack.track!!.sampleRate * 1.0f)
            // A change to reel 0 sets the player's duration. A loaded music reel then follows the
            // voice timeline's startOffset, is redrawn and has its cursor forced to the voice
            // cursor. With a selection held instead, the music layout is only synced to the voice
            // cursor.
            if (reel == 0) {
                fragment.audioPlayer.setDuration(duration)
                if (fragment.binding!!.musicTrackLayout.waveformReady) {
                    val startOffset = app.util.Helpers.voiceTimeline(fragment.binding, fragment).startOffset
                    fragment.binding!!.musicTrackLayout.setOffset(startOffset)
                    fragment.binding!!.musicTrackLayout.computeWaveform()
                    if (fragment.binding!!.voiceTrackLayout.waveformReady) {
                        val cursor = app.util.Helpers.voiceTimeline(fragment.binding, fragment).playbackPos
                        fragment.binding!!.musicTrackLayout.forcePlaybackAt(cursor)
                    }
                } else if (fragment.hasExternalAudio()) {
                    if (fragment.binding!!.voiceTrackLayout.waveformReady) {
                        val cursor = app.util.Helpers.voiceTimeline(fragment.binding, fragment).playbackPos
                        fragment.binding!!.musicTrackLayout.syncPlaybackAt(cursor)
                    }
                }
            } else {
                // A change to reel 1 drives the player only when the voice layout has no audio;
                // the music cursor is then placed at the player's position, converted from seconds
                // to pixels. With voice audio present, a loaded music reel just follows the voice
                // cursor.
                if (!fragment.binding!!.voiceTrackLayout.hasAudio()) {
                    fragment.audioPlayer.setDuration(duration)
                    val musicLayout = fragment.binding!!.musicTrackLayout
                    val position = fragment.audioPlayer.position
                    musicLayout.setPlaybackPosition(musicLayout.soundTrack!!.durationToPixels(position.toDouble()), false)
                    musicLayout.updatePlayback()
                } else if (fragment.binding!!.musicTrackLayout.waveformReady) {
                    if (fragment.binding!!.voiceTrackLayout.waveformReady) {
                        val cursor = app.util.Helpers.voiceTimeline(fragment.binding, fragment).playbackPos
                        fragment.binding!!.musicTrackLayout.forcePlaybackAt(cursor)
                    }
                }
            }
            if (fragment.binding!!.voiceTrackLayout.waveformReady && fragment.binding!!.musicTrackLayout.waveformReady && fragment.binding!!.musicTrackLayout.waveformReady) {
                // With both reels loaded, the voice reel is mixed at offset 0 and the music reel
                // at its extra offset in samples.
                val extraOffset = fragment.binding!!.musicTrackLayout.extraOffsetInSamples
                AudioSessionUtils.setReelOffsets(0, extraOffset)
            }
        }

        @JvmStatic
        fun seekAudio(fragment: MainFragment, seconds: Float) {
            // Does nothing when neither reel is loaded. It pauses before moving the position and
            // ends with a toggle, so the player is left playing from the new position whether or
            // not it was playing before.
            if (!fragment.binding!!.voiceTrackLayout.waveformReady && !fragment.binding!!.musicTrackLayout.waveformReady) return
            if (fragment.audioPlayer.isPlaying()) fragment.audioPlayer.togglePlayPause()
            val player = fragment.audioPlayer
            player.setPosition(seconds)
            player.togglePlayPause()
        }

        @JvmStatic
        fun deleteOldProjects(fragment: MainFragment, modifiedSince: Long) {
            val context = fragment.mainActivity
            val externalFilesDir = context.getExternalFilesDir(null)
            // Projects live under the app's external files directory, or under internal storage
            // when no external directory is available; the folder is created when missing.
            val root = externalFilesDir ?: context.filesDir
            val projectsDir = File(root, "Projects")
            if (!projectsDir.exists()) projectsDir.mkdirs()
            val files = projectsDir.listFiles()
            if (files != null) {
                for (file in files) {
                    // Only subdirectories modified at or after the given time are removed; plain
                    // files at the top level are left. A value of 0 removes every project
                    // directory.
                    if (file.isDirectory && file.lastModified() >= modifiedSince) {
                        MediaUtils.deleteDirectoryContents(file)
                        if (file.exists()) file.delete()
                    }
                }
            }
        }

        @JvmStatic
        fun showTrimDialog(fragment: MainFragment, trackLayout: SoundTrackLayout, trimFilter: Clip) {
            // Gap lengths are summed until the trim filter is reached, and other filters add
            // nothing. With gaps of 44100 and 88200 before a trim starting at 220500, the position
            // is 352800 samples, or 8 s at 44100 Hz.
            var elapsedSamples = 0
            for (filter in trackLayout.soundTrack!!.visibleFilters) {
                if (filter is SegmentGap) {
                    elapsedSamples += filter.length
                    continue
                }
                if (filter === trimFilter) break
            }
            val position = (elapsedSamples + trimFilter.start).toFloat()
            var clock = DateUtils.formatElapsedTime((position / (trackLayout.soundTrack!!.track!!.sampleRate * 1.0f)).toInt().toLong())
            // A leading zero is dropped from the formatted clock, so 00:08 becomes 0:08 while
            // 10:00 stays as it is.
            if (clock.startsWith("0")) clock = clock.substring(1)
            val activity = fragment.mainActivity
            val message = fragment.getString(R.string.trim_confirm, clock)
            app.util.AppHelpers.showActivityConfirmationDialog(activity, message) { TrimConfirmAction(fragment, trackLayout, trimFilter).invoke() }
        }

        @JvmStatic
        fun applyFilter(fragment: MainFragment, trackLayout: SoundTrackLayout, filter: Clip) {
            trackLayout.soundTrack!!.isEditing = true
            for (visible in trackLayout.soundTrack!!.visibleFilters) {
                if (visible is SmoothAttenuator) {
                    visible.savedFadeInSamples = visible.fadeInSamples
                    visible.savedFadeOutSamples = visible.fadeOutSamples
                }
            }
            val isGap = filter is SegmentGap
            // A gap is anchored at its start and other filters at their midpoint: start 1000 and
            // end 3000 give 2000.
            val position = if (isGap) {
                filter.start
            } else {
                (filter.start + filter.end) / 2
            }
            trackLayout.addFilter(filter, trackLayout.soundTrack!!.getSilenceBefore(position) + position)
            app.util.AppHelpers.showView(trackLayout.startMarker)
            app.util.AppHelpers.showView(trackLayout.endMarker)
            trackLayout.waveform.setShowBorders(true)
            trackLayout.updatePlayback()
            if (!isGap) {
                val envelope = trackLayout.envolvente
                envelope.controlPointsVisible = true
                envelope.animOffset = 0
                envelope.animating = true
                envelope.animStartTime = System.currentTimeMillis()
                envelope.invalidate()
            }
            fragment.updateBottomButtons()
            fragment.animateTrackIn(trackLayout)
            // Editing the music reel makes the voice reel inactive.
            if (trackLayout === fragment.binding!!.musicTrackLayout) fragment.binding!!.voiceTrackLayout.isActiveTrack = false
        }

        @JvmStatic
        fun splitFilter(fragment: MainFragment, trackLayout: SoundTrackLayout) {
            val trackEdits = ArrayList<Clip>()
            val track = trackLayout.soundTrack
            if (track != null && track.activeFilter != null && track.filters.size != 0) {
                val startPixel = trackLayout.soundTrack!!.firstVisibleX
                val firstVisibleSample = trackLayout.soundTrack!!.pixelsToSamples(startPixel)
                val lastVisibleSample = trackLayout.soundTrack!!.pixelsToSamples(trackLayout.waveform.measuredWidth + startPixel)
                // Redraw the filters that are partly on screen
                for (filter in trackLayout.soundTrack!!.visibleFilters) {
                    if (filter !is SegmentRange) {
                        val start = filter.start
                        // A filter is refreshed when its start or end lies in the visible sample
                        // range. With a range of 1000 to 5000, a filter at 800 to 1200 is
                        // refreshed, while filters at 6000 to 7000 or 800 to 6000 are skipped.
                        if (firstVisibleSample > start || start >= lastVisibleSample) {
                            val end = filter.end
                            if (firstVisibleSample > end || end >= lastVisibleSample) continue
                        }
                        trackLayout.waveform.refreshFilterRange(filter)
                    }
                }
                trackLayout.updateMarkers()
                val parts = trackLayout.soundTrack!!.splitActiveFilter(trackLayout.soundTrack!!.activeFilter!!, true)
                val first = parts.first()
                trackLayout.soundTrack!!.filters.remove(first)
                val start = first.start
                val end = first.end
                // The replacement copies the cut points, anchor, parent, children and split links
                // of the first part, so the timeline keeps the same structure with a SegmentRange
                // in its place.
                val segment = SegmentRange(start, end)
                segment.start = start
                segment.end = end
                segment.cutStart = first.cutStart
                segment.cutEnd = first.cutEnd
                segment.anchor = first.anchor
                segment.parent = first.parent
                segment.children = first.children
                segment.splitInto = first.splitInto
                segment.splitFrom = first.splitFrom
                // Links that pointed at the replaced part are moved to the segment: split targets
                // are repointed, and children are re-parented through addChild.
                for (filter in trackLayout.soundTrack!!.filters) {
                    if (filter.splitInto === first) filter.splitInto = segment
                    val parent = filter.parent
                    if (parent === first) {
                        if (parent != null) parent.children = null
                        filter.parent = null
                        filter.parent = segment
                        segment.addChild(filter)
                    }
                }
                first.splitFrom = null
                trackLayout.soundTrack!!.clearFilterOffsets()
                trackLayout.clearSelection()
                val gap = trackLayout.attachGap(segment, true)
                trackLayout.refreshFilters()
                trackLayout.soundTrack!!.activeFilter = null
                trackLayout.releaseEnvelope()
                trackLayout.invalidateAll()
                // The gap is recorded before the segment, and only when attachGap returned one.
                if (gap != null) trackEdits.add(gap)
                trackEdits.add(segment)
            }
            fragment.refreshHistory()
            if (!trackEdits.isEmpty()) {
                val activity = fragment.mainActivity
                val reel = trackLayout.soundTrack!!.reel
                val edit = TrackEdit(activity, reel, trackEdits)
                fragment.mainActivity.pushUndo(edit)
                fragment.updateMenu()
            }
            applyTrims(fragment, trackLayout.soundTrack!!)
            fragment.animateTrackOut(trackLayout)
            // Only the SegmentRange entry moves playback. The skip, floored at 0, is the segment
            // start plus the silence before it minus the sample at the view's center: start
            // 100000, 20000 silence and a center sample of 30000 give 90000.
            for (filter in trackEdits) {
                if (filter is SegmentRange) {
                    // Center the new segment in the view and move playback there
                    val centerPixel = trackLayout.waveform.width / 2
                    val centerSample = trackLayout.soundTrack!!.pixelsToSamples(centerPixel)
                    val start = filter.start
                    var skip = trackLayout.soundTrack!!.getSilenceBefore(start + 1) + start - centerSample
                    var offset = 0
                    if (skip < 0) skip = 0
                    // The timeline's startOffset is subtracted only when the voice reel has a
                    // non-zero total width.
                    if (fragment.mainActivity.voiceTrack.totalWidth != 0) {
                        offset = trackLayout.soundTrack!!.startOffset
                    }
                    val samples = trackLayout.soundTrack!!.toSourceIndex(skip) - offset
                    val seconds = trackLayout.soundTrack!!.framesToSeconds(samples)
                    fragment.audioPlayer.seekTo(seconds)
                    // With voice tracks present, playback restarts from the voice layout's cursor,
                    // since the voice reel leads; otherwise it restarts from this reel.
                    if (fragment.mainActivity.voiceTrack.hasTracks()) {
                        fragment.binding!!.voiceTrackLayout.playFromCursor()
                        continue
                    }
                    trackLayout.playFromCursor()
                }
            }
            fragment.updateBottomButtons()
            MainActivity.saveChanges = true
        }
    }
}
