/*
 * Runs the joiner's editing screen. Two FilterTimeline tracks, voiceTrack and musicTrack, draw
 * their clips from one shared soundFiles pool, and edits go through undoTasks and redoTasks. The
 * session survives restarts: while saveChanges is set, onPause calls saveState, which writes a
 * bundle file, and restoreSession reads the same keys back alongside the currProj folders. Long
 * jobs such as loading, exporting and importing first pass requestPermission, then raise the
 * please-wait overlay and run a task in lifecycleScope. Banner, native, interstitial and app-open
 * ads are paced by timestamps and companion flags that onStart, onResume, onPause and onStop set
 * and read in turn. onCreate must run first, since it builds binding, the fade animator, both
 * tracks and the undo lists that the other methods touch.
 */
package com.pellania.musicjoiner

import G1.F0
import G1.F_2
import G1.M0_2
import G1.N0_2
import G1.X0_2
import G1.b1_2
import G1.p_2
import G1.r_2
import G1.y0_2
import G1.z0_2
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.ads.F9
import com.google.android.gms.internal.ads.Gy
import com.google.android.gms.internal.ads.Ub
import com.google.android.gms.internal.ads.Wa
import com.google.android.gms.internal.ads.X7
import com.google.android.gms.internal.ads.u8
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
import com.pellania.db.AppDb
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.databinding.ActivityMainBinding
import com.pellania.myviews.ProgressCircle
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.HashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import app.actions.MainBaseFragment
import app.actions.NavigateBackContinuation
import app.actions.RemoveViewTask
import app.audio.MediaUtils
import app.audio.dialog.AudioPlayerDialog
import app.audio.dialog.TextInputDialog
import app.audio.dialog.TrackInfoFragment
import app.clicks.ClickDispatcher
import app.media.ActionItem
import app.media.Audio
import app.media.ExpandAnimationListener
import app.media.FlushPlayerTask
import app.media.ImportViewModel
import app.media.MediaAccessViewModel
import app.media.MediaItem
import app.media.PlaybackResetTask
import app.media.ProgressCallback
import app.media.ProjectReloadTask
import app.media.SearchCollapseListener
import app.media.SearchQueryListener
import app.media.ShowResultTask
import app.media.SongEntry
import app.media.ContextualMenuAdapter
import app.timeline.FilterTimeline
import app.timeline.SoundFile
import app.timeline.SoundTrackData
import app.undo.TrackEditAction
import clips.Clip
import clips.SegmentRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AdLogger
import observers.ObserverAdapter
import projects.Project
import app.media.MainActivityCallbacks
import app.media.SearchItemClickListener
import app.media.MobileAdsInitListener
import app.media.MainActivityAction
import app.media.InterstitialLoadCallback
import app.media.MainActivityAdListener

class MainActivity : AppCompatActivity(), OnNavigationItemSelectedListener {
    /**
     * Created on first use in onPause when the activity is not finishing, and read in onResume to
     * decide whether an app-open ad can be shown.
     */
    var appOpenAdManager: AppOpenAdManager? = null
    /**
     * Set in onStart and cleared in onPause, so onResume only considers an app-open ad on a resume
     * that follows a start, not after a plain pause.
     */
    var isStarted = false
    /**
     * Rebuilt by restoreSession from six "@%~#"-separated fields and written back by saveState in
     * the same order; saveAs uses its title to prefill the name dialog.
     */
    @JvmField
    var currentProject: Project? = null
    var songList: ArrayList<Any?>? = null
    /**
     * Set to true by collapseSearch when the search box still holds text as it collapses; nothing
     * here sets it back to false.
     */
    @JvmField
    var searchActive: Boolean = false
    /**
     * Cleared by addSelectedSongs right after it toggles the soft keyboard, so a second add does
     * not toggle it again.
     */
    @JvmField
    var keyboardShown = false
    @JvmField
    var soundFilesOpenedFromMenu: Boolean = false
    var importPending = false
    /**
     * Read from the "rs" preference in onCreate, with 3 when the preference is missing.
     */
    @JvmField
    var renderState: Int = 0
    /**
     * True only when the "ars" preference is set and currProj/session.txt exists at onCreate; it
     * also feeds restoreState.
     */
    @JvmField
    var hasSession = false
    /**
     * True after onCreate when there was a saved instance bundle or a saved session. The first
     * onResume clears it. So does the first audio intent in onNewIntent, which parks that intent
     * instead of handling it.
     */
    var restoreState = false
    /**
     * Receives back presses, drawer item picks and audio intents; each use here tolerates a null
     * fragment, so with none set those events are dropped.
     */
    @JvmField
    var currentFragment: MainBaseFragment? = null
    var bannerAd: AdView? = null
    var nativeAd: NativeAd? = null
    var interstitialAd: InterstitialAd? = null
    var nativeLoading = false
    var interstitialLoading = false
    /**
     * Native and interstitial loads both need more than 50 whole minutes since their timestamp.
     * showInterstitialAd sets lastInterstitialTime to 0 so the next load passes at once, and
     * onInterstitialDismissed sets it to the current time.
     */
    var lastNativeAdTime: Long = 0
    var lastInterstitialTime: Long = 0
    /**
     * Run once by onInterstitialDismissed and then cleared, so a later dismissal cannot run it
     * twice.
     */
    var interstitialCallback: (() -> Unit)? = null
    var editCount = 0
    var startTime: Long = 0
    var maxInterstitialAd: MaxInterstitialAd? = null
    lateinit var voiceTrack: FilterTimeline
    lateinit var musicTrack: FilterTimeline
    var drawerConfig: AppBarConfiguration? = null
    /**
     * pushUndo caps undoTasks at 11 and empties redoTasks, and clearTasks releases each entry
     * before clearing, so tasks leave these lists only after release().
     */
    lateinit var undoTasks: ArrayList<TrackEditAction>
    lateinit var redoTasks: ArrayList<TrackEditAction>
    /**
     * 0 selects voiceTrack and any other value selects musicTrack in addSelectedSongs; the value
     * is saved and restored with the session.
     */
    @JvmField
    var trackToUpdate: Int = 0
    /**
     * When loadSong has to ask for permission, the song waits here instead of being loaded.
     */
    var permissionPendingSong: MediaItem? = null
    var pendingText: String? = null
    var pendingSong: MediaItem? = null
    /**
     * Stamped by launchAudioViewer just before starting the viewer; onActivityResult compares
     * against it to spot a cancel that came back within 600 ms.
     */
    var lastActivityStart: Long = 0
    /**
     * Shared by showPleaseWait, which fades toward 1 over 1000 ms, and hidePleaseWait, which fades
     * toward 0 over 500 ms. Each restarts it from the current animated value, so reversing
     * mid-fade continues from where the overlay is.
     */
    lateinit var fadeValueAnimator: ValueAnimator
    /**
     * Set to false by showPleaseWait and to true when hidePleaseWait starts the fade-out.
     */
    var pleaseWaitVisible = false
    /**
     * The real display size in pixels from onCreate, or the size from getMetrics when reading the
     * real metrics throws.
     */
    lateinit var screenSize: Point
    /**
     * clearStaleSelection drops it once any of its tracks is no longer in soundFiles.
     */
    @JvmField
    var songSelection: SoundTrackData? = null
    /**
     * Set in onCreate only for a fresh launch whose intent type contains "audio/", and by
     * onNewIntent while restoreState is still set.
     */
    @JvmField
    var pendingIntent: Intent? = null
    var pendingCallback: ((String) -> Unit)? = null

    // The contextual menu hands the picked item to the list screen that opened it.
    @JvmField
    var saveCallback: ((ActionItem) -> Unit)? = null
    lateinit var permissionRequester: PermissionRequester
    lateinit var vm: ImportViewModel
    lateinit var binding: ActivityMainBinding
    /**
     * Replaced in onCreate by the "key_fst" preference, with 6 when the preference is missing.
     */
    @JvmField
    var keyState: Int = 6
    /**
     * Passed to both FilterTimeline constructors in onCreate; restoreSession reads the saved value
     * and copies it to each restored track.
     */
    @JvmField
    var zoomLevel: Int = 2
    @JvmField
    var enabled: Boolean = true
    /**
     * Starting at -1 makes the elapsed time in showInterstitialAd huge, so the first AdMob
     * interstitial is not held back by the one-minute gap.
     */
    var interstitialShownAt: Long = -1
    /**
     * The shared pool of loaded sources. voiceTrack.tracks and musicTrack.tracks hold references
     * to these same objects, and the add methods reuse a matching entry rather than adding a copy.
     */
    @JvmField
    val soundFiles = ArrayList<SoundFile>()
    /**
     * Compared with track1Volume and track2Volume in removeSliderWithFading; a difference marks
     * the session changed and refreshes the audio.
     */
    var savedVolume1 = 100
    var savedVolume2 = 100
    val contentRect: Rect = Rect()
    val lockVoice = Any()
    @JvmField
    val lockMusic = Any()
    val lock = lazy(MainActivityAction(this, 0))

    companion object {
        // A MAX interstitial is ready: the AdMob fallback is dropped, as MAX is shown first.
        @JvmStatic
        fun resetInterstitial(activity: MainActivity) {
            activity.interstitialAd = null
        }

        // Stored as its string form by saveState and parsed back by restoreSession, which leaves
        // it untouched when the saved value is null.
        @JvmField
        var createdAudioUri: Uri? = null

        // While true, onPause writes the session file and sets the "ars" preference;
        // restoreSession clears it when the sources fail to load.
        @JvmField
        var saveChanges: Boolean = false

        // 25 dp converted to pixels in onCreate.
        @JvmField
        var handleSizePx: Int = 0

        // Used as the title column in showAudioDetails, where the last extension is stripped from
        // either column.
        @JvmField
        val displayNameColumn: String = if (Build.VERSION.SDK_INT > 28) "_display_name" else "title"

        @JvmField
        val tmpLocation = IntArray(2)

        @JvmField
        val trackCount: Int = 2

        // Starts at 4. updateGainStep sets it from 4 up to 64 by total length, or higher when a
        // sound file's stepSize is larger, and the session restores it.
        @JvmField
        var gainStep: Int = 4

        // Reset to 100 when addSelectedSongs adds to an empty track, followed by
        // applyGlobalVolume.
        @JvmField
        var track1Volume: Int = 100

        @JvmField
        var track2Volume: Int = 100

        // Every task is released before the list is emptied, so dropping a list through this
        // method leaves no unreleased task.
        @JvmStatic
        fun clearTasks(list: ArrayList<TrackEditAction>) {
            for (task in list) {
                task.release()
            }
            list.clear()
        }

        // The item is expanded before the query is set, and submit is false, so the text appears
        // without a submit event. A null menu or a missing search item does nothing.
        @JvmStatic
        fun setSearchQuery(menu: Menu?, query: String) {
            if (menu != null) {
                val item = menu.findItem(R.id.action_search) ?: return
                val searchView = item.actionView as SearchView
                item.expandActionView()
                searchView.setQuery(query, false)
            }
        }

        // Uses binary steps and one decimal with Locale.US. So 1023 gives "1023 bytes", 1536 gives
        // "1.5 KB" and 5242880 gives "5.0 MB". The 1 GB limit, 1073741824, still fits in an Int
        // before it is compared with the Long.
        @JvmStatic
        fun formatFileSize(size: Long): String {
            if (size < 1024) {
                return "$size bytes"
            }
            return if (size < 1024 * 1024) {
                String.format(Locale.US, "%.1f KB", size / 1024f)
            } else {
                if (size < 1024 * 1024 * 1024) String.format(
                    Locale.US,
                    "%.1f MB",
                    (size / (1024f * 1024f))
                ) else String.format(
                    Locale.US,
                    "%.1f GB",
                    (size / (1024f * 1024f * 1024f))
                )
            }
        }

        // The extension is the text after the last dot, so a path without a dot yields the whole
        // path. Throws when path is null.
        @JvmStatic
        fun toSongItem(eligibleSong: SongEntry): MediaItem {
            val path = eligibleSong.path!!
            val extension = path.substring(path.lastIndexOf(".") + 1)
            return MediaItem(eligibleSong.title, extension, eligibleSong.path, eligibleSong.id, eligibleSong.external)
        }

        // A null menu, or a menu without the search item, counts as closed.
        @JvmStatic
        fun isSearchOpen(menu: Menu?): Boolean {
            val item = menu?.findItem(R.id.action_search) ?: return false
            return !(item.actionView as SearchView).isIconified
        }
    }

    /**
     * Walks dir/audio from the last file to the first and deletes each one whose name matches the
     * last path segment of no sound file. Names starting with a dot are kept, and a missing folder
     * makes listFiles return null and the method return. For example, audio/a.mp3 survives when
     * some sound file's path ends in "/a.mp3", whatever its folder.
     */
    fun deleteUnusedAudio(dir: File) {
        val audioFiles = File(dir, "audio").listFiles() ?: return
        var i = audioFiles.size - 1
        while (i >= 0) {
            val af = audioFiles[i]
            val afName = af.name
            if (!afName.startsWith(".")) {
                var found = false
                for (soundFile in soundFiles) {
                    val sfPath = soundFile.path!!
                    val sfName = sfPath.substring(sfPath.lastIndexOf("/") + 1)
                    if (sfName == afName) {
                        found = true
                        break
                    }
                }
                if (!found) {
                    af.delete()
                }
            }
            i--
        }
    }

    /**
     * Clears the loading flag so a new load may start, runs the waiting callback once, and stamps
     * the time, which makes the next loadInterstitialAd wait more than 50 minutes.
     */
    fun onInterstitialDismissed() {
        interstitialLoading = false
        interstitialCallback?.invoke()
        interstitialCallback = null
        lastInterstitialTime = System.currentTimeMillis()
    }

    /**
     * The four lines are joined with "\n", with no newline after the last one, and written to
     * dir/info.txt.
     */
    fun writeProjectInfo(dir: File, line1: String, line2: String, line3: String, line4: String) {
        MediaUtils.writeStringToFile(File(dir, "info.txt"), line1 + "\n" + line2 + "\n" + line3 + "\n" + line4)
    }

    /**
     * Copies each sound file to currProj/audio and points its path there. It then deletes any file
     * in that folder that no sound file points to, keeping .nomedia. Files are matched by name
     * only, so two sources with the same file name share one copy.
     */
    fun syncProjectFiles() {
        val audioDir = File(filesDir, "currProj/audio")
        if (!audioDir.exists()) {
            audioDir.mkdirs()
        }
        for (soundFile in soundFiles) {
            val srcFile = File(soundFile.path!!)
            val fileName = srcFile.name
            var inAudioDir = false
            // The folder is listed again for each sound file, so a copy made for an earlier file
            // is seen when a later file has the same name, and it is not copied twice.
            val audioDirFiles: Array<File>? = audioDir.listFiles()
            if (audioDirFiles != null) {
                for (i in 0..<audioDirFiles.size) {
                    val f: File = audioDirFiles[i]
                    if (f.getName() == fileName) {
                        inAudioDir = true
                        break
                    }
                }
            }
            if (!inAudioDir) {
                MediaUtils.copyFile(srcFile, File(audioDir, fileName))
            }
            // The path moves into audioDir even when the copy was skipped because a file of the
            // same name was already there.
            if (soundFile.path != File(audioDir, fileName).absolutePath) {
                soundFile.path = File(audioDir, fileName).absolutePath
            }
        }
        // By now each sound file path is an absolute path inside audioDir, so comparing absolute
        // paths below finds the files still in use.
        val audioFiles: Array<File>? = audioDir.listFiles()
        if (audioFiles != null) {
            for (j in 0..<audioFiles.size) {
                val audioFile: File = audioFiles[j]
                val name = audioFile.getName()
                if (name != ".nomedia") {
                    val path = audioFile.absolutePath
                    var found = false
                    val iterator = soundFiles.iterator()
                    while (true) {
                        if (!iterator.hasNext()) {
                            break
                        }

                        val sf: SoundFile = iterator.next()
                        if (sf.path == path) {
                            found = true
                            break
                        }
                    }
                    if (!found) {
                        audioFile.delete()
                    }
                }
            }
        }
        // Norm factors read before setAudioSources and setReelSources are put back, so the stored
        // factors are the same after those calls.
        val oldNormFactors = JNI.companion.normFactors
        val destDir = File(filesDir, "currProj/audio")
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        for (soundFile in soundFiles) {
            val oldPath = soundFile.path!!
            val parentPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1)
            if (!parentPath.startsWith(destDir.absolutePath)) {
                val path = soundFile.path!!
                val fileName = path.substring(path.lastIndexOf("/") + 1)
                soundFile.path = File(destDir, fileName).absolutePath
            }
        }
        // The engine receives the sources only after every path points into the project folder,
        // and the reel sources follow in voice-then-music order.
        AudioSessionUtils.setAudioSources(soundFiles)
        AudioSessionUtils.setReelSources(
            voiceTrack.tracks,
            musicTrack.tracks
        )
        JNI.companion.setNormFactors(oldNormFactors)
    }

    /**
     * Requests READ_MEDIA_AUDIO on API 33 and above and WRITE_EXTERNAL_STORAGE below, with request
     * code 80. When not yet granted, nothing is loaded now and the song is parked in
     * permissionPendingSong. When granted, the overlay shows before PlaybackResetTask runs, and
     * song must be non-null there.
     */
    fun loadSong(song: MediaItem?) {
        if (requestPermission(
                80,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) {
            showPleaseWait(null, null)
            lifecycleScope.launch { PlaybackResetTask(this@MainActivity, song!!) }
        } else {
            this.permissionPendingSong = song
        }
    }

    /**
     * Only sets searchActive; a query that is empty at collapse leaves the flag as it was.
     */
    fun collapseSearch(menu: Menu?) {
        val item = menu?.findItem(R.id.action_search) ?: return
        val sv = item.actionView as SearchView
        if (sv.query.toString().isNotEmpty()) {
            searchActive = true
        }
        item.collapseActionView()
    }

    /**
     * Does nothing when the adapter is not a ContextualMenuAdapter.
     */
    fun updateContextualMenu(items: ArrayList<*>) {
        val adapter = (binding.rvContextualMenu as RecyclerView).adapter
        val menuAdapter = if (adapter is ContextualMenuAdapter) adapter else null
        menuAdapter?.differ?.submitList(items)
    }

    /**
     * Clears undo and redo and releases every region in filters. Each track's filters are then
     * refilled from visibleFilters, so filters ends up holding exactly the objects in
     * visibleFilters. For SegmentRange regions, end is set to SegmentRange.lengthOf(region) + start
     * before release.
     */
    fun resetEdits() {
        clearTasks(undoTasks)
        clearTasks(redoTasks)
        // The end recomputation runs for both tracks before any region is unlinked or reset in the
        // loops below.
        for (region in voiceTrack.filters as ArrayList<Clip>) {
            if (region is SegmentRange) {
                region.end = SegmentRange.lengthOf(region) + region.start
            }
        }
        for (region in musicTrack.filters as ArrayList<Clip>) {
            if (region is SegmentRange) {
                region.end = SegmentRange.lengthOf(region) + region.start
            }
        }
        for (region in voiceTrack.filters as ArrayList<Clip>) {
            region.splitInto = null
            region.splitFrom = null
            region.mergedFrom = null
            region.parent = null
            region.reset()
        }
        for (region in musicTrack.filters as ArrayList<Clip>) {
            region.splitInto = null
            region.splitFrom = null
            region.mergedFrom = null
            region.parent = null
            region.reset()
        }
        // filters is emptied only after each old region was unlinked and reset; refilling from
        // visibleFilters then leaves both lists holding the same objects.
        voiceTrack.filters.clear()
        voiceTrack.filters.addAll(voiceTrack.visibleFilters)
        musicTrack.filters.clear()
        musicTrack.filters.addAll(musicTrack.visibleFilters)
    }

    /**
     * Uses request code 210 and the same API-dependent permission as loadSong. Without permission
     * it returns at once, shows no overlay and does not call callback here.
     */
    fun exportAudio(callback: ((Boolean) -> Unit)?) {
        if (!requestPermission(
                210,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) return
        showPleaseWait(null, null)
        lifecycleScope.launch { ShowResultTask(this@MainActivity, callback) }
    }

    // Picks a gain step large enough for the total length of both tracks
    fun updateGainStep() {
        // Both track lengths are summed in seconds before being turned into minutes, so 1500 s of
        // voice and 1200 s of music give 45 minutes.
        val voiceSeconds = voiceTrack.getTotalSeconds()
        val minutes = (musicTrack.getTotalSeconds() + voiceSeconds) / 60.0f
        var maxGain = 0
        for (soundFile in soundFiles) {
            val gain = soundFile.stepSize
            if (gain > maxGain) {
                maxGain = gain
            }
        }
        // Total minutes over 180 give 64, over 120 give 32, over 60 give 16 and over 30 give 8;
        // anything else gives 4. The largest stepSize of any sound file is a floor. For example,
        // 40 minutes gives 8, but a file with stepSize 16 makes gainStep 16.
        val step = if (minutes > 180.0f) {
            64
        } else if (minutes > 120.0f) {
            32
        } else if (minutes > 60.0f) {
            16
        } else if (minutes > 30.0f) {
            8
        } else {
            4
        }
        // maxGain starts at 0, so with no sound files only the length band decides.
        gainStep = if (maxGain < step) step else maxGain
    }

    /**
     * Banner size in dp. The width is the real display width. The height is chosen by width band,
     * capped at 15% of the screen height or 90, and never below 50. When resources are
     * unavailable, AdSize.INVALID is returned instead.
     */
    val adSize: AdSize
        get() {
            val display = app.util.AppHelpers.getDisplayCompat(this)
            val metrics = DisplayMetrics()
            display.getRealMetrics(metrics)
            // Width in dp, truncated toward zero: 1080 pixels at density 2.625 give 411.
            val deviceWidth = (metrics.widthPixels / metrics.density).toInt()
            // The application context's resources are preferred; the activity is used when that
            // context is null.
            val context = if (this.applicationContext != null) this.applicationContext else this
            val resources = context.resources
            val displayMetrics: DisplayMetrics? = resources?.displayMetrics
            val deviceHeight: Int =
                if (resources != null && displayMetrics != null && resources.configuration != null) {
                    Math.round(displayMetrics.heightPixels / displayMetrics.density)
                } else {
                    -1
                }

            val result: AdSize
            if (deviceHeight == -1) {
                result = AdSize.INVALID
            } else {
                // The cap is 15% of the screen height, never above 90. An 800 dp tall screen gives
                // min(90, 120) = 90, and a 400 dp one gives 60.
                val maxAdHeight = Math.min(90, Math.round(deviceHeight * 0.15f))
                // Each band scales a reference height by width. 411 dp
                // wide gives round(411 / 320 × 50) = 64, and 700 dp gives round(700 / 728 × 90) =
                // 87.
                val adHeight: Int
                if (deviceWidth > 655) {
                    adHeight = Math.round(deviceWidth.toFloat() / 728.0f * 90.0f)
                } else {
                    adHeight = if (deviceWidth > 632) {
                        81
                    } else {
                        if (deviceWidth > 526) {
                            Math.round(deviceWidth.toFloat() / 468.0f * 60.0f)
                        } else {
                            val isLarge = deviceWidth > 432
                            val default = if (isLarge) {
                                68
                            } else {
                                Math.round(deviceWidth.toFloat() / 320.0f * 50.0f)
                            }
                            default
                        }
                    }
                }
                // The band height is clamped to the cap and then raised to at least 50, so the
                // floor wins over the cap. A 360 dp width gives round(360 / 320 × 50) = 56; on a
                // 266 dp tall screen the cap is 40, and the result is 50.
                val resolvedAdHeight = Math.max(Math.min(adHeight, maxAdHeight), 50)
                result = AdSize(deviceWidth, resolvedAdHeight)
            }
            result.d = true
            return result
        }

    /**
     * trackToUpdate 0 targets voiceTrack; any other value targets musicTrack. Songs with mediaId
     * -1 are matched by path, others by mediaId, so soundFiles gets no duplicate. The
     * track list may still hold the same sound file more than once.
     */
    fun addSelectedSongs(selectedSongs: List<MediaItem>) {
        val sortedFiles = if (trackToUpdate == 0) voiceTrack.tracks else musicTrack.tracks
        // The target track's volume returns to 100 only when that track was empty before this
        // call; a non-empty track keeps its volume.
        if (sortedFiles.isEmpty()) {
            if (trackToUpdate == 0) {
                track1Volume = 100
            } else {
                track2Volume = 100
            }
            AudioSessionUtils.applyGlobalVolume()
        }
        if (keyboardShown) {
            val imm = getSystemService("input_method") as InputMethodManager?
            imm?.toggleSoftInput(1, 0)
            keyboardShown = false
        }
        for (song in selectedSongs) {
            var existing: SoundFile? = null
            for (soundFile in soundFiles) {
                // For example, a song with mediaId -1 and path /music/a.mp3 matches a sound file
                // with exactly that path. A song with mediaId 42 matches any sound file with
                // mediaId 42, whatever its path.
                val matches = if (song.mediaId == -1L) song.path == soundFile.path else song.mediaId == soundFile.mediaId
                if (matches) {
                    existing = soundFile
                    break
                }
            }
            if (existing == null) {
                val created = SoundFile(song.path, song.title, song.mediaId, song.external)
                soundFiles.add(created)
                sortedFiles.add(created)
            } else {
                sortedFiles.add(existing)
            }
        }
    }

    // Returns the contextual menu's left, top and height, kept inside the parent
    fun computeContextualMenuPosition(parent: View, view: View, itemCount: Int): Triple<Int, Int, Int> {
        val mainContent: View = binding.mainContent as ConstraintLayout
        val location = IntArray(2)
        mainContent.getLocationOnScreen(location)
        val originX = location[0]
        val originY = location[1]
        view.getLocationOnScreen(location)
        // Offsets are the view's screen position minus mainContent's, so they are in mainContent's
        // coordinates.
        val offsetX = location[0] - originX
        val offsetY = location[1] - originY
        val itemHeight = resources.getDimensionPixelSize(R.dimen.contextual_menu_item_height)
        val menuWidth = resources.getDimensionPixelSize(R.dimen.contextual_menu_width)
        val centerX = view.width / 2 + offsetX
        val centerY = view.height / 2 + offsetY
        val menuHeight = itemHeight * itemCount
        val contentLocation = IntArray(2)
        (binding.mainContent as ConstraintLayout).getLocationOnScreen(contentLocation)
        val bottom = parent.height + contentLocation[1]
        // The menu opens to the right of the view's centre, or to the left when it would pass the
        // parent's right edge. With a parent 1080 wide, a menu 400 wide and a centre at 800, 1200
        // exceeds 1080, so left becomes 400.
        val left = if (centerX + menuWidth > parent.width) centerX - menuWidth else centerX
        // bottom is the parent's height plus mainContent's screen top. With 5 items of 120 pixels,
        // menuHeight is 600. A centre at 1500 against a bottom of 1800 gives 2100, which is past
        // it, so the menu opens upward with top 900.
        val top = if (centerY + menuHeight > bottom) centerY - menuHeight else centerY
        return Triple(left, top, menuHeight)
    }

    /**
     * Matches by path only, unlike addSelectedSongs. When a sound file with the same path is
     * already pooled, the track gets that pooled object and the passed one is not added.
     */
    fun addSongToTrack(track: FilterTimeline, song: SoundFile) {
        var found: SoundFile? = null
        for (soundFile in soundFiles) {
            if (soundFile.path == song.path) {
                found = soundFile
                break
            }
        }
        if (found == null) {
            soundFiles.add(song)
            track.tracks.add(song)
        } else {
            track.tracks.add(found)
        }
    }

    /**
     * A zero duration makes it read the length from the file's metadata, opening filePath as a
     * Uri; any failure there returns "-". Other values are used as given and printed as hours,
     * minutes and seconds. For example, 3725000 ms gives "01:02:05", and hours past 99 print in
     * full.
     */
    fun formatDuration(durationMillis: Long, filePath: String): String {
        var dur = durationMillis
        if (dur == 0L) {
            try {
                val uri = Uri.parse(filePath)
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(this, uri)
                    dur = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                        .toInt().toLong()
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return "-"
            }
        }
        val millis = dur
        return String.format(
            Locale.US, "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )
        )
    }

    /**
     * When voiceTrack.hasTracks() is false the length is 10000000 rather than 0, and voiceStart is 0.
     */
    val voiceLength: Int
        get() = if (voiceTrack.hasTracks()) voiceTrack.maxWidth else 10000000

    val voiceStart: Int
        get() = if (voiceTrack.hasTracks()) voiceTrack.startOffset else 0

    /**
     * A "file" scheme is handed to AudioSessionUtils.createAudioSource with no title. Any other
     * scheme is queried through the content resolver, and only the first row is used. The cursor
     * is closed on both outcomes, and the result is null when the query finds nothing.
     */
    fun songFromUri(uri: Uri): MediaItem? {
        var song: MediaItem? = null
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            song = AudioSessionUtils.createAudioSource(uri.path, null)
        } else {
            val cursor = contentResolver.query(uri, MediaAccessViewModel.PROJECTION, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                song = MediaItem.fromCursor(cursor)
            }
            cursor?.close()
        }
        return song
    }

    /**
     * Entries for which AudioSessionUtils.createAudioSource returns null are dropped, so the result
     * can be shorter than uris.
     */
    suspend fun loadSongsFromUris(uris: ArrayList<*>): ArrayList<MediaItem> {
        // The result keeps the order of the imported entries, and an empty import gives an empty
        // list.
        val entries = vm.importFiles(uris as ArrayList<Uri>) as List<Audio>
        val songs = ArrayList<MediaItem>()
        if (entries.isNotEmpty()) {
            for (entry in entries) {
                val song = AudioSessionUtils.createAudioSource(entry.path, entry.title)
                if (song != null) {
                    songs.add(song)
                }
            }
        }
        return songs
    }

    fun navigateBack() {
        MediaUtils.findNavController(this).navigateUp()
    }

    /**
     * Runs only while the background is VISIBLE (0). The menu is disabled at once, so it takes no
     * touches during the 200 ms collapse, which starts from its current layout height.
     */
    fun hideContextualMenu() {
        val menuBackground: View = binding.contextualMenuBg as ConstraintLayout
        if (menuBackground.visibility == 0) {
            app.util.AppHelpers.fadeOut(binding.contextualMenuBg as ConstraintLayout, null)
            val menu: View = binding.rvContextualMenu as RecyclerView
            menu.isEnabled = false
            val height = menu.layoutParams.height
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.addUpdateListener(ExpandAnimationListener(menu, height, 1))
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 200L
            animator.start()
        }
    }

    /**
     * Runs only while the overlay is VISIBLE. It is made non-clickable first, so isPleaseWaitShown
     * turns false as soon as the fade-out begins. The start value is read before end(): a fade-in
     * stopped at 0.4 fades out from 0.4, and with no fade running it fades from 1.
     */
    fun hidePleaseWait() {
        val screen: View = binding.pleaseWaitScreen as LinearLayout
        if (screen.visibility == 0) {
            (binding.pleaseWaitScreen as LinearLayout).isClickable = false
            pleaseWaitVisible = true
            val currentValue = if (fadeValueAnimator.isRunning) {
                fadeValueAnimator.animatedValue as Float
            } else {
                1.0f
            }
            fadeValueAnimator.end()
            fadeValueAnimator.setFloatValues(currentValue, 0.0f)
            fadeValueAnimator.duration = 500L
            fadeValueAnimator.start()
        }
    }

    // Once the wait is over, the toolbar's items are rebuilt for the screen's new state.
    fun onPleaseWaitHidden() {
        invalidateOptionsMenu()
    }

    /**
     * Reads the background's enabled flag, not its visibility; onCreate starts it disabled.
     */
    fun isContextualMenuShown(): Boolean {
        return (binding.contextualMenuBg as ConstraintLayout).isEnabled
    }

    fun hasVoiceTrack(): Boolean {
        return voiceTrack.hasTracks()
    }

    /**
     * Returns true only when the permission is already granted; otherwise false in every branch.
     * On API 30 and above, when requester.canAsk(permission) is false, a dialog is shown instead of a request.
     * Otherwise requestCode and permission are stored on the requester before the request is
     * launched.
     */
    fun requestPermission(requestCode: Int, permission: String): Boolean {
        val requester = this.permissionRequester
        val granted: Boolean
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(requester.activity, permission) == 0) {
            granted = true
        } else {
            if (Build.VERSION.SDK_INT >= 30 && !requester.canAsk(permission)) {
                app.util.AppHelpers.showConfirmationDialogWithDefaults(
                    requester.activity as AppCompatActivity,
                    null,
                    R.string.permission_denied_settings,
                    R.string.open_settings,
                    R.string.not_now,
                    OpenAppSettingsAction(requester, 9),
                    null,
                    null
                )
            } else {
                requester.requestCode = requestCode
                requester.permission = permission
                requester.launcher.launch(permission)
            }
            granted = false
        }
        return granted
    }

    /**
     * Needs the overlay to be both VISIBLE and clickable. hidePleaseWait clears clickable first,
     * so an overlay that is still fading out counts as not shown.
     */
    fun isPleaseWaitShown(): Boolean {
        val screen: View = binding.pleaseWaitScreen as LinearLayout
        if (screen.visibility == 0) {
            if ((binding.pleaseWaitScreen as LinearLayout).isClickable) {
                return true
            }
        }
        return false
    }

    /**
     * Always returns true, so the item counts as handled even when no fragment is set.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        currentFragment?.onMenuItem(item)
        return true
    }

    /**
     * Compares the real display height in pixels with the given dimension. A height of 2340 over
     * 400 is 5.85, above 4.8, so the result is true; 2340 over 500 is 4.68, so it is false.
     */
    fun isScreenTallFor(dimenRes: Int): Boolean {
        val display = app.util.AppHelpers.getDisplayCompat(this)
        val point = Point()
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        point.x = metrics.widthPixels
        point.y = metrics.heightPixels
        return Point(point.x, point.y).y / (resources.getDimensionPixelSize(dimenRes) * 1.0f) > 4.8f
    }

    /**
     * Editing is allowed only while neither track is playing.
     */
    fun canEdit(): Boolean {
        return !voiceTrack.isPlaying && !musicTrack.isPlaying
    }

    /**
     * Toggles only when the player is playing, so this can pause playback but never start it.
     */
    fun pauseFragmentPlayer() {
        val fragment = currentFragment
        if (fragment is MainFragment) {
            if (fragment.audioPlayer.isPlaying()) {
                (currentFragment as MainFragment?)?.audioPlayer?.togglePlayPause()
            }
        }
    }

    /**
     * Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the viewer can read the uri. lastActivityStart
     * is set before starting so onActivityResult can time the result. With AppOpenAdManager.clearSkipOnStop false and AppOpenAdManager.skipNextAd
     * true, the onResume that follows shows no app-open ad.
     */
    fun launchAudioViewer(uri: Uri?, requestCode: Int) {
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(uri, "audio/*")
            intent.setFlags(1)
            this.lastActivityStart = System.currentTimeMillis()
            startActivityForResult(intent, requestCode)
            AppOpenAdManager.clearSkipOnStop = false
            AppOpenAdManager.skipNextAd = true
        } catch (_: Exception) {
            // startActivityForResult runs before the ad flags are set, so when it throws, the
            // flags stay as they were and only the failure toast appears.
            showToast()
        }
    }

    /**
     * A null song does nothing. In-app playback opens AudioPlayerDialog with the duration read
     * from metadata in seconds, so "183500" gives 183.5, and any read failure gives 0. Otherwise
     * the song is kept in pendingSong before the viewer is launched with request 10, which
     * onActivityResult needs for its retry.
     */
    fun playSong(song: MediaItem?, inApp: Boolean) {
        if (song == null) return
        if (inApp) {
            val dialog = AudioPlayerDialog()
            dialog.track = song

            var duration: Float
            try {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(this, song.getMediaStoreUri())
                    val durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
                    duration = durationText.toInt() / 1000.0f
                } finally {
                    retriever.release()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                duration = 0.0f
            }

            dialog.durationSeconds = duration
            dialog.onDismissCallback = MainActivityTask(
                this,
                5,
                song
            )

            app.util.AppHelpers.showDialog(
                this,
                dialog,
                "PlayerDialog"
            )
        } else {
            this.pendingSong = song
            this.launchAudioViewer(song.getPlayableUri(this), 10)
        }
    }

    /**
     * contains relies on SoundFile equality. A null selection, or one whose tracks are all still
     * pooled, is kept.
     */
    fun clearStaleSelection() {
        val selection = songSelection
        var stale = false
        if (selection != null) {
            for (soundFile in selection.tracks as List<SoundFile>) {
                if (!soundFiles.contains(soundFile)) {
                    stale = true
                    break
                }
            }
        }
        if (stale) {
            songSelection = null
        }
    }

    /**
     * Loads only when more than 50 whole minutes have passed since lastInterstitialTime, a banner
     * AdView exists and no interstitial load is in flight. MAX is used unless it is absent or
     * forceAdmob is true, and the AdMob path drops any held ad first. With lastInterstitialTime at
     * 0, the time check passes at once.
     */
    fun loadInterstitialAd(adUnitId: String, forceAdmob: Boolean) {
        if (((System.currentTimeMillis() - lastInterstitialTime) / 1000.0f / 60.0f).toInt() > 50 &&
            bannerAd != null && !interstitialLoading
        ) {
            val maxAd = maxInterstitialAd
            if (maxAd != null && !forceAdmob) {
                interstitialLoading = true
                maxAd.loadAd()
            } else {
                interstitialAd = null
                val request = AdRequest.Builder().build()
                interstitialLoading = true
                InterstitialAd.load(this, adUnitId, request, InterstitialLoadCallback(this))
            }
        }
    }

    /**
     * Uses the same 50-minute rule as interstitials, timed from lastNativeAdTime, and also needs a
     * banner and no native load in flight.
     */
    fun loadNativeAd() {
        if (((System.currentTimeMillis() - lastNativeAdTime) / 1000.0f / 60.0f).toInt() > 50) {
            val loading = nativeLoading
            if (!loading && bannerAd != null && !loading) {
                nativeLoading = true
                val adUnitId = getString(R.string.native_ad_unit_id)
                val clientFactory = p_2.f.b
                val adapterCreator = Wa()
                val builder = G1.j_2(clientFactory, this, adUnitId, adapterCreator).d(this, false) as F_2
                val nativeListener = MainActivityCallbacks(this)
                // Each setup step catches RemoteException and only logs it, so a failing listener
                // does not stop the loader from being built and the request from being sent.
                try {
                    builder.f3(F9(nativeListener, 1))
                } catch (e: RemoteException) {
                    AdLogger.warning("Failed to add google native ad listener", e)
                }
                val adListener = MainActivityAdListener(this, 0)
                try {
                    builder.a3(X0_2(adListener))
                } catch (e: RemoteException) {
                    AdLogger.warning("Failed to set AdListener.", e)
                }
                val adLoader: AdLoader = try {
                    AdLoader(this, builder.b())
                } catch (e: RemoteException) {
                    AdLogger.error("Failed to build AdLoader.", e)
                    AdLoader(this, M0_2(N0_2()))
                }
                val requestBuilder = y0_2()
                requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB")
                val request = z0_2(requestBuilder)
                val context = adLoader.a
                X7.a(context)
                // When both checks pass, the load is handed to an executor and the method returns;
                // otherwise the request is sent from the current thread below.
                if (u8.c.t() as Boolean) {
                    val flag = X7.ma
                    if (r_2.d.c.a(flag) as Boolean) {
                        K1.c_2.b.execute(Gy(adLoader, 1, request))
                        return
                    }
                }
                try {
                    adLoader.b.l2(b1_2.a(context, request))
                } catch (e: RemoteException) {
                    AdLogger.error("Failed to load ad.", e)
                }
            }
        }
    }

    /**
     * Restores the state written by saveState, only when currProj/gains exists. Returns true only
     * when setAudioSources(soundFiles) returns 0. When it returns more, the session is discarded:
     * saveChanges is cleared and soundFiles emptied.
     */
    fun restoreSession(bundle: Bundle): Boolean {
        val gainsDir = File(filesDir, "currProj/gains")
        gainsDir.exists()
        var restored = false
        if (gainsDir.exists()) {
            // A missing or null saved uri leaves createdAudioUri as it was.
            val uriString = bundle.getString("createdAudioUri", null)
            if (uriString != null) {
                createdAudioUri = Uri.parse(uriString)
            }
            // Each getter falls back to the current value, so a key missing from the bundle leaves
            // its field unchanged.
            saveChanges = bundle.getBoolean("saveChanges", saveChanges)
            gainStep = bundle.getInt("gainStep", gainStep)
            trackToUpdate = bundle.getInt("trackToUpdate", trackToUpdate)
            track1Volume = bundle.getInt("track1Volume", track1Volume)
            track2Volume = bundle.getInt("track2Volume", track2Volume)
            // applyGlobalVolume runs once the volumes are set, like addSelectedSongs after a volume
            // reset.
            AudioSessionUtils.applyGlobalVolume()
            zoomLevel = bundle.getInt("zoomLevel", zoomLevel)
            AudioSessionUtils.restoreSoundFiles(bundle, soundFiles)
            // A gains file is read whole; a short read or an exception leaves soundFile.samples as
            // it was. Content "3;5;7" becomes [3, 5, 7].
            for (soundFile in soundFiles) {
                val gainsFile = soundFile.getFile(this)
                val content: CharSequence? = try {
                    val length = gainsFile.length().toInt()
                    val bytes = ByteArray(length)
                    val stream = FileInputStream(gainsFile)
                    val read = stream.read(bytes)
                    stream.close()
                    if (read == length) String(bytes, Charsets.UTF_8) else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (content != null) {
                    val values = content.split(Regex(";")).toTypedArray()
                    val count = values.size
                    soundFile.samples = IntArray(count)
                    for (index in 0 until count) {
                        soundFile.samples!![index] = values[index].toInt()
                    }
                }
            }
            // Any result above 0 counts as failure; the tracks, norm factors and project are then
            // not restored.
            if (AudioSessionUtils.setAudioSources(soundFiles) > 0) {
                saveChanges = false
                soundFiles.clear()
            } else {
                val normString = bundle.getString("normFactors")
                if (normString != null && normString.length != 0) {
                    // The reverse of saveState's join: "1.0#0.85" becomes [1.0, 0.85]. A missing
                    // or empty string skips this, keeping the factors already set.
                    val parts = normString.split("#").toTypedArray()
                    val factors = FloatArray(parts.size)
                    for (index in parts.indices) {
                        factors[index] = parts[index].toFloat()
                    }
                    JNI.companion.setNormFactors(factors)
                }
                val voiceST = bundle.getString("voiceST", "")
                val musicST = bundle.getString("musicST", "")
                // An empty string means no filters were saved for that track, and then none of its
                // sound files are re-added either. Track 0 is voice and track 1 is music.
                if (voiceST!!.length > 0) {
                    val list = AudioSessionUtils.restoreSortedSoundFiles(0, bundle, soundFiles)
                    voiceTrack.parseFilters(voiceST)
                    voiceTrack.zoomLevel = zoomLevel
                    voiceTrack.tracks.addAll(list)
                    AudioSessionUtils.applyTrimsAndFilters(voiceTrack)
                }
                if (musicST!!.length > 0) {
                    val list = AudioSessionUtils.restoreSortedSoundFiles(1, bundle, soundFiles)
                    musicTrack.parseFilters(musicST)
                    musicTrack.zoomLevel = zoomLevel
                    musicTrack.tracks.addAll(list)
                    AudioSessionUtils.applyTrimsAndFilters(musicTrack)
                }
                val projectString = bundle.getString("currProject", null)
                if (projectString != null) {
                    val project = Project()
                    val fields = projectString.split("@%~#").toTypedArray()
                    // Fields are split on the same marker, so a title containing "@%~#" yields
                    // more than six fields and no project is restored.
                    if (fields.size == 6) {
                        project.id = fields[0].toInt()
                        project.title = fields[1]
                        project.size = fields[2]
                        project.thumbnail = fields[3]
                        project.path = fields[4]
                        project.date = fields[5].toLong()
                        currentProject = project
                    }
                }
                // Reel sources are set once both tracks are rebuilt, even when neither track had
                // saved filters.
                AudioSessionUtils.setReelSources(voiceTrack.tracks, musicTrack.tracks)
                restored = true
            }
        }
        return restored
    }

    /**
     * Uses request code 170; without permission nothing is shown. The dialog starts with the
     * current project's title, or null when there is no project.
     */
    fun saveAs(callback: ((Boolean) -> Unit)?) {
        if (!requestPermission(
                170,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        ) return
        val name = if (this.currentProject != null) this.currentProject!!.title else null
        val dialog = TextInputDialog()
        dialog.inputText = name
        dialog.callback = SaveAsCallback(this, 5, callback)
        app.util.AppHelpers.showDialog(this, dialog, "SaveAsDialog")
    }

    fun saveState() {
        // Written to the session file rather than to the system's instance state; restoreSession
        // reads the same keys.
        val outState = Bundle()
        outState.putString("createdAudioUri", if (createdAudioUri == null) null else createdAudioUri!!.toString())
        outState.putBoolean("saveChanges", saveChanges)
        outState.putInt("gainStep", gainStep)
        outState.putInt("trackToUpdate", this.trackToUpdate)
        outState.putInt("track1Volume", track1Volume)
        outState.putInt("track2Volume", track2Volume)
        outState.putInt("zoomLevel", this.zoomLevel)
        val normFactors = JNI.companion.normFactors
        val builder = StringBuilder()
        // Factors are joined with "#" and the last "#" removed: [1.0, 0.85] gives "1.0#0.85", and
        // no factors give "".
        for (factor in normFactors) {
            builder.append(factor).append("#")
        }
        if (builder.length > 0) {
            builder.deleteCharAt(builder.length - 1)
        }
        outState.putString("normFactors", builder.toString())
        // The counts are stored next to the indexed soundFile, voiceSFId and musicSFId keys
        // written below.
        outState.putInt("nSoundFiles", soundFiles.size)
        outState.putInt("nVoiceSFSorted", voiceTrack.tracks.size)
        outState.putInt("nMusicSFSorted", musicTrack.tracks.size)

        var i = 0
        for (sf in soundFiles) {
            val cachePath = sf.serialize()
            outState.putString(strings.StringBuilderUtil.append(i, "soundFile"), cachePath)
            i++
        }

        // Each sound file's index is set to its position in soundFiles before the track loops run.
        // The voiceSFId and musicSFId values are therefore positions in the soundFile list written
        // above. Moving this loop after the track loops would write stale ids.
        var position = 0
        for (sf in soundFiles) {
            sf.index = position
            position++
        }

        i = 0
        for (sf in voiceTrack.tracks) {
            outState.putInt(strings.StringBuilderUtil.append(i, "voiceSFId"), sf.index)
            i++
        }

        i = 0
        for (sf in musicTrack.tracks) {
            outState.putInt(strings.StringBuilderUtil.append(i, "musicSFId"), sf.index)
            i++
        }

        val voiceST = voiceTrack.serializeFilters()
        val musicST = musicTrack.serializeFilters()

        outState.putString("voiceST", voiceST)
        outState.putString("musicST", musicST)

        var projectValue: String? = null
        if (this.currentProject != null) {
            val proj = this.currentProject!!
            // Six fields in the order restoreSession reads them, joined with "@%~#"; with no
            // project the key is stored as null.
            projectValue = proj.id.toString() + "@%~#" + proj.title + "@%~#" + proj.size + "@%~#" + proj.thumbnail + "@%~#" + proj.path + "@%~#" + proj.date
        }
        outState.putString("currProject", projectValue)
        MediaUtils.writeBundleToFile(outState, MediaUtils.getSessionFile(this.applicationContext))
    }

    /**
     * Runs applyTrackVolumes on the IO dispatcher within the activity's lifecycle scope, so this
     * call returns before the work is done.
     */
    fun refreshAudioTrack() {
        lifecycleScope.launch(Dispatchers.IO) { applyTrackVolumes(this@MainActivity) }
    }

    /**
     * Without inBackground, task.invoke() runs on the calling thread before this returns.
     */
    fun updateSoundFile(soundFile: SoundFile, inBackground: Boolean) {
        val task = MainActivityTask(soundFile, 4, this)
        if (inBackground) {
            lifecycleScope.launch(Dispatchers.IO, block = FlushPlayerTask(task, null) as suspend CoroutineScope.() -> Unit)
        } else {
            task.invoke()
        }
    }

    fun loadBannerAd() {
        try {
            // Only the first call builds a banner. Once bannerAd is set, later calls do nothing,
            // even when an exception was thrown after it was assigned.
            if (this.bannerAd == null) {
                val testDevices = ArrayList<String>()
                testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB")
                testDevices.add("20EACEF10F6CBF6350A28C6249804DBE")
                testDevices.add("59FEFF28EC52F4E6677B40B71CEEBEA1")
                testDevices.add("74406C6640ADC23D1C09B72966616AEB")
                testDevices.add("B3621155C2B29DACB73999571129F8C4")
                testDevices.add("1A7DA6883EB7734FB43FC73A053BEBE8")
                testDevices.add("2FEF7DBEC98D995AF88F58781279AE8C")
                testDevices.add("9EC300A0DCD8A468390DB7F6D2DCFB3E")
                testDevices.add("33945269E0A7D4FEF0BFEB1CBFD685DC")
                val deviceIds = ArrayList<String>()
                deviceIds.clear()
                deviceIds.addAll(testDevices)
                val config = RequestConfiguration(deviceIds)
                val adsManager = F0.f()
                synchronized(adsManager.d) {
                    adsManager.g = config
                }
                // MobileAds is initialised and the size computed before the AdView is created and
                // added to the container.
                MobileAds.initialize(this, MobileAdsInitListener(this))
                val size = this.adSize

                this.bannerAd = AdView(this)
                bannerAd!!.setAdUnitId(this.getString(R.string.banner_ad_unit_id))
                bannerAd!!.setAdSize(size)
                (binding.adContainer as LinearLayout).addView(this.bannerAd)

                // The container takes the ad height in pixels, dp times density: 64 dp at density
                // 2.75 gives 176 pixels.
                if (size.height != 0) {
                    val loadedSize = bannerAd!!.adSize!!
                    val height = (loadedSize.height * this.resources.displayMetrics.density).toInt()
                    val params: ViewGroup.MarginLayoutParams = (binding.adContainer as LinearLayout).layoutParams as ConstraintLayout.LayoutParams
                    params.height = height
                    (binding.adContainer as LinearLayout).layoutParams = params
                }

                bannerAd!!.setAdListener(MainActivityAdListener(this, 1))
                val extras = Bundle()
                // Asks for a collapsible banner anchored at the bottom, with a new random request
                // id each time a banner is built.
                extras.putString("collapsible", "bottom")
                extras.putString("collapsible_request_id", UUID.randomUUID().toString())
                val adRequestBuilder = AdRequest.Builder()
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                bannerAd!!.loadAd(adRequestBuilder.build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A cancel (result code 0) for request 10 within 600 ms of launchAudioViewer is taken as the
     * viewer failing to open. The song is then retried once with song.getShareUri(this) under request 20.
     * Request 20 is never retried, so this cannot loop. pendingSong is set by playSong before
     * request 10 is launched.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == 0 && requestCode == 10 && System.currentTimeMillis() - this.lastActivityStart < 600L) {
            val song = pendingSong!!
            launchAudioViewer(song.getShareUri(this), 20)
        }
    }

    /**
     * Back first closes the contextual menu, then an open drawer, and reaches the fragment only
     * when neither is showing.
     */
    override fun onBackPressed() {
        if (isContextualMenuShown()) {
            hideContextualMenu()
        } else {
            val drawerOpen = (binding.drawerLayout as DrawerLayout).isDrawerOpen(8388611)
            if (drawerOpen) {
                (binding.drawerLayout as DrawerLayout).closeDrawers()
            } else {
                currentFragment?.onBack()
            }
        }
    }

    /**
     * JNI.companion.initialize runs before anything else here touches JNI.companion. Required views are looked up
     * in order. The first missing id is thrown as a NullPointerException with its resource name,
     * and nothing after the lookup runs.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        JNI.companion.initialize()
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Id of the first required view missing from the layout
        val missingId = run {
            // Each lookup yields the id of the first missing view. When every view is found, the
            // block returns from onCreate itself instead of yielding a value, so the throw below
            // runs only for a missing view.
            if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar) == null) return@run R.id.app_bar
            val adContainer: LinearLayout = ViewBindings.findChildViewById(view, R.id.adContainer) ?: return@run R.id.adContainer
            val contextualMenuBg: ConstraintLayout = ViewBindings.findChildViewById(view, R.id.contextualMenuBg) ?: return@run R.id.contextualMenuBg
            val drawer = view as DrawerLayout
            val mainContent: ConstraintLayout = ViewBindings.findChildViewById(view, R.id.mainContent) ?: return@run R.id.mainContent
            if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.nav_host_fragment) == null) return@run R.id.nav_host_fragment
            val navView: NavigationView = ViewBindings.findChildViewById(view, R.id.nav_view) ?: return@run R.id.nav_view
            val pleaseWaitCancel: AppCompatButton = ViewBindings.findChildViewById(view, R.id.pleaseWaitCancel) ?: return@run R.id.pleaseWaitCancel
            val pleaseWaitText: TextView = ViewBindings.findChildViewById(view, R.id.pleaseWaitText) ?: return@run R.id.pleaseWaitText
            val progressCircle: ProgressCircle = ViewBindings.findChildViewById(view, R.id.progressCircle) ?: return@run R.id.progressCircle
            val pleaseWaitScreen: LinearLayout = ViewBindings.findChildViewById(view, R.id.pleaseWaitScreen) ?: return@run R.id.pleaseWaitScreen
            val rvContextualMenu: RecyclerView = ViewBindings.findChildViewById(view, R.id.rvContextualMenu) ?: return@run R.id.rvContextualMenu
            if (ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar) == null) return@run R.id.toolbar

            // The drawer is passed twice: as the root view and as drawerLayout.
            binding = ActivityMainBinding(
                drawer, adContainer, contextualMenuBg, drawer, mainContent,
                navView, pleaseWaitCancel, pleaseWaitText, progressCircle, pleaseWaitScreen, rvContextualMenu
            )
            // The drawer becomes the content view before views are disabled and listeners
            // attached.
            setContentView(drawer)
            (binding.rvContextualMenu as RecyclerView).isEnabled = false
            (binding.contextualMenuBg as ConstraintLayout).isEnabled = false
            // One animator serves every show and hide of the overlay; PleaseWaitFadeListener
            // receives its values.
            val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
            fadeValueAnimator = animator
            animator.addUpdateListener(PleaseWaitFadeListener(this, 3))
            fadeValueAnimator.interpolator = AccelerateDecelerateInterpolator()
            fadeValueAnimator.duration = 1000L
            val requester = PermissionRequester(this)
            permissionRequester = requester
            requester.onGranted = ProgressCallback(this, 2)
            requester.onDenied = ProgressCallback(this, 3)
            app.media.ConsentManager(this, MainActivityAction(this, 1))
            // The banner loads here only when the "gdpr_obtained" preference is true.
            if (app.util.AppHelpers.getBooleanPreference(this, "gdpr_obtained", false)) {
                loadBannerAd()
            }
            // Obtained through ViewModelProvider, so the same ImportViewModel is returned after a
            // configuration change.
            vm = ViewModelProvider(this as ViewModelStoreOwner).get(ImportViewModel::class.java)
            vm.progress.observe(this, ObserverAdapter(5, ProgressCallback(this, 4)))

            // Use the layout's toolbar as the action bar
            // Setting the toolbar as action bar fails if the theme already supplies a
            // window action bar.
            val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            setSupportActionBar(toolbar)
            try {
                val titleBar = findViewById<View>(R.id.toolbar) as Toolbar
                // A non-empty title makes the toolbar create its title TextView, which the loop
                // below then finds.
                titleBar.title = "'"
                val childCount = titleBar.childCount
                for (index in 0 until childCount) {
                    val child = titleBar.getChildAt(index)
                    if (child is TextView) {
                        // Ellipsizing at the start keeps the end of a long title visible.
                        child.ellipsize = TextUtils.TruncateAt.START
                        child.setOnClickListener(app.media.MainActivityClickListener(this, 2))
                    }
                }
            } catch (e: Exception) {
            }
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityCallbacks(this))
            // This pass replaces the click listener set in the first pass, so title taps end up
            // with MainActivityClickListener(this, 1).
            try {
                val titleListener = app.media.MainActivityClickListener(this, 1)
                val titleBar = findViewById<View>(R.id.toolbar) as Toolbar
                titleBar.title = "'"
                val childCount = titleBar.childCount
                for (index in 0 until childCount) {
                    val child = titleBar.getChildAt(index)
                    if (child is TextView) {
                        child.setOnClickListener(titleListener)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Navigation drawer wiring
            val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val navController = navHost.navController
            // mainFragment is the only top-level destination, so it shows the drawer icon and
            // every other destination shows an up arrow.
            val topLevelDestinations = Collections.singleton(R.id.mainFragment)
            val drawerLayout = binding.drawerLayout as DrawerLayout
            val destinations = HashSet<Int>()
            destinations.addAll(topLevelDestinations)
            val config = AppBarConfiguration.Builder(destinations).setOpenableLayout(drawerLayout).build()
            drawerConfig = config
            NavigationUI.setupActionBarWithNavController(this, navController, config)
            val navigationView = binding.navView as NavigationView
            NavigationUI.setupWithNavController(navigationView, navController)
            (binding.navView as NavigationView).setNavigationItemSelectedListener(this)
            (binding.navView as NavigationView).itemIconTintList = null

            val point = Point()
            // Falls back to getMetrics when getRealMetrics throws.
            try {
                val metrics = DisplayMetrics()
                app.util.AppHelpers.getDisplayCompat(this).getRealMetrics(metrics)
                point.set(metrics.widthPixels, metrics.heightPixels)
            } catch (e: Exception) {
                val metrics = DisplayMetrics()
                app.util.AppHelpers.getDisplayCompat(this).getMetrics(metrics)
                point.set(metrics.widthPixels, metrics.heightPixels)
            }
            screenSize = point
            handleSizePx = app.util.AppHelpers.dpToPx(this, 25.0f)
            startTime = System.currentTimeMillis()
            undoTasks = ArrayList()
            redoTasks = ArrayList()
            songList = ArrayList()
            // Track ids 0 and 1 line up with trackToUpdate and the ids restoreSession uses. Both
            // tracks start at the current zoomLevel, which restoreSession may later replace.
            voiceTrack = FilterTimeline(this, 0, zoomLevel)
            musicTrack = FilterTimeline(this, 1, zoomLevel)
            keyState = app.util.AppHelpers.getIntPreference(this, 6, "key_fst")
            ImportViewModel.drawerLocked = app.util.AppHelpers.getBooleanPreference(this, "stk_lsw", ImportViewModel.drawerLocked)

            // Rating prompt bookkeeping and in-app review request
            val rater = AppRater(this)
            val prefs = rater.prefs
            if (prefs.getBoolean("showRater", true)) {
                val now = System.currentTimeMillis()
                var firstTimeStamp = prefs.getLong("firstTimeStamp", -1L)
                if (firstTimeStamp < 0L) {
                    val editor = prefs.edit()
                    editor.putLong("firstTimeStamp", now)
                    editor.apply()
                    firstTimeStamp = now
                }
                // Whole days, by integer division by 86400000 ms.
                val daysSinceFirst = (now - firstTimeStamp) / 86400000
                val promptsCounter = prefs.getInt("promptsCounter", 0)
                val lastCheckMills = prefs.getLong("lastCheckMills", 0L)
                if (System.currentTimeMillis() - lastCheckMills > 21600000L &&
                    (daysSinceFirst >= 7L || promptsCounter >= 16)
                ) {
                    val appContext: Context? = applicationContext
                    val context: Context = appContext ?: this
                    val reviewManager = ReviewManagerFactory.create(context)
                    val task = reviewManager.requestReviewFlow()
                    task.addOnCompleteListener { request -> rater.launchReview(reviewManager, request) }
                    val editor = prefs.edit()
                    editor.putLong("lastCheckMills", now)
                    editor.apply()
                }
                val editor = prefs.edit()
                editor.putInt("promptsCounter", promptsCounter + 1)
                editor.apply()
            }
            (binding.adContainer as LinearLayout).viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(this))
            val sessionSaved: Boolean
            if (app.util.AppHelpers.getBooleanPreference(this, "ars", false)) {
                val projectDir = File(applicationContext.filesDir, "currProj")
                if (!projectDir.exists()) {
                    projectDir.mkdirs()
                }
                sessionSaved = File(projectDir, "session.txt").exists()
            } else {
                sessionSaved = false
            }
            hasSession = sessionSaved
            val launchIntent: Intent? = intent
            val type = launchIntent?.type
            // Only a fresh launch keeps the audio intent; a recreated activity with a saved bundle
            // gets null here.
            pendingIntent = if (launchIntent != null && type != null && type.contains("audio/") && bundle == null) {
                intent
            } else {
                null
            }
            // restoreState covers both a recreated activity and a saved session.
            restoreState = bundle != null || hasSession
            renderState = app.util.AppHelpers.getIntPreference(this, 3, "rs")
            val drawerLocked = ImportViewModel.drawerLocked
            val rootDrawer = findViewById<View>(R.id.drawerLayout) as DrawerLayout
            // The drawer is locked closed when drawerLocked is set and unlocked otherwise.
            if (drawerLocked) {
                rootDrawer.setDrawerLockMode(1)
            } else {
                rootDrawer.setDrawerLockMode(0)
            }
            window.setBackgroundDrawableResource(R.drawable.window_background)
            return
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Ad objects are released first. Then both tracks are reset, each sound file's buffers are
     * dropped, the pool is cleared and the database is closed if it is open.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
        val ad = nativeAd
        if (ad != null) {
            val unifiedNativeAd = ad as Ub
            try {
                unifiedNativeAd.a.Q1()
            } catch (e: RemoteException) {
                AdLogger.error("", e)
            }
        }
        voiceTrack.reset()
        musicTrack.reset()
        for (soundFile in soundFiles) {
            soundFile.buffer = null
            soundFile.peaks = null
            soundFile.frameOffsets = null
            soundFile.frameLengths = null
        }
        soundFiles.clear()
        val db = AppDb.instance
        if (db != null && db.isOpen) {
            db.close()
        }
        val externalStorageState = Environment.getExternalStorageState()
        val filesRoot = if ("mounted" == externalStorageState) {
            getExternalFilesDir(null)
        } else {
            filesDir
        }
        if (filesRoot!!.isDirectory) {
            val files = filesRoot.listFiles()
            for (file in files) {
                file!!.delete()
            }
        }
    }

    /**
     * An audio intent that arrives before the first resume after a restore is parked in
     * pendingIntent. If a fragment other than MainFragment is showing, NavigateBackContinuation is started for it.
     * Later audio intents go straight to the current fragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val type = intent.type
        if (type != null && type.contains("audio/")) {
            if (restoreState) {
                restoreState = false
                pendingIntent = intent
                val fragment = currentFragment
                if (fragment !is MainFragment && fragment != null) {
                    fragment.lifecycleScope.launchWhenStarted(NavigateBackContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
                }
            } else {
                currentFragment?.handleIntent(intent)
            }
        }
    }

    /** The toolbar's up arrow, read with the drawer's AppBarConfiguration that onCreate keeps in drawerConfig. */
    override fun onSupportNavigateUp(): Boolean =
        NavigationUI.navigateUp(MediaUtils.findNavController(this), drawerConfig!!) || super.onSupportNavigateUp()

    /**
     * The menu is hidden, but the item is still passed on for normal handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isContextualMenuShown()) {
            hideContextualMenu()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
        // While not finishing, the app-open manager is created on first use, and it starts loading
        // only when it holds no ad and a banner exists.
        if (!isFinishing) {
            if (appOpenAdManager == null) {
                appOpenAdManager = AppOpenAdManager(this)
            }
            val manager = appOpenAdManager!!
            if (!manager.isAdAvailable() && bannerAd != null) {
                appOpenAdManager!!.loadAd()
            }
        }
        isStarted = false
        // The "ars" preference records whether a session file was just written; onCreate reads it
        // to set hasSession.
        if (saveChanges) {
            saveState()
            app.util.AppHelpers.setBooleanPreference(this, "ars", true)
        } else {
            app.util.AppHelpers.setBooleanPreference(this, "ars", false)
        }
    }

    /**
     * AppOpenAdManager.minGapMinutes works as a minimum gap in minutes since AppOpenAdManager.lastAdClosedAt. Each shown ad adds 5, capped at 10, and
     * it resets to 0 once more than 21600 s (6 hours) have passed. Only a resume that follows
     * onStart can show the ad; isStarted is cleared in onPause.
     */
    override fun onResume() {
        super.onResume()
        // For example, with minGapMinutes at 10 and the last ad closed 7 hours ago, the gap drops
        // to 0.
        if ((System.currentTimeMillis() - AppOpenAdManager.lastAdClosedAt) / 1000.0f > 21600.0f) {
            AppOpenAdManager.minGapMinutes = 0.0f
        }
        if (isStarted) {
            val manager = appOpenAdManager
            // With minGapMinutes 5 and the last ad closed 3 minutes ago, 180000 ms is below 300000
            // ms, so the banner is shown instead.
            if (manager != null && manager.isAdAvailable() && appOpenAdManager != null &&
                System.currentTimeMillis() - AppOpenAdManager.lastAdClosedAt >= AppOpenAdManager.minGapMinutes * 60 * 1000 && !AppOpenAdManager.skipNextAd
            ) {
                // The banner is paused and hidden, and the container recoloured, while the
                // app-open ad covers the screen.
                bannerAd?.pause()
                val banner = bannerAd
                if (banner != null) {
                    app.util.AppHelpers.hideView(banner)
                }
                (binding.adContainer as LinearLayout).setBackgroundColor(-16113366)
                val appOpenManager = appOpenAdManager
                if (appOpenManager != null) {
                    val onFinished = MainActivityAction(this, 2)
                    if (!appOpenManager.isShowingAd) {
                        // With no ad ready, onFinished runs at once and a new load starts.
                        if (!appOpenManager.isAdAvailable()) {
                            onFinished.invoke()
                            appOpenManager.loadAd()
                        } else {
                            val appOpenAd = appOpenManager.appOpenAd
                            if (appOpenAd != null) {
                                appOpenAd.fullScreenContentCallback = AppOpenAdCallback(appOpenManager, onFinished)
                            }
                            // isShowingAd is set before show, so a resume while the ad is up skips
                            // the show branch.
                            appOpenManager.isShowingAd = true
                            appOpenAd?.show(appOpenManager.activity)
                            AppOpenAdManager.minGapMinutes += 5.0f
                            if (AppOpenAdManager.minGapMinutes > 10.0f) {
                                AppOpenAdManager.minGapMinutes = 10.0f
                            }
                        }
                    }
                }
            } else {
                showBannerAd()
            }
        } else {
            showBannerAd()
        }
        // skipNextAd is cleared at every resume, so it suppresses at most one app-open ad.
        AppOpenAdManager.skipNextAd = false
        val notificationManager = applicationContext.getSystemService("notification") as NotificationManager
        notificationManager.cancel(198235)
        notificationManager.cancel(198234)
        // Cleared here so later audio intents in onNewIntent go straight to the fragment.
        restoreState = false
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    /**
     * If AppOpenAdManager.clearSkipOnStop is false, as launchAudioViewer leaves it, AppOpenAdManager.skipNextAd stays true across this stop and the
     * next onResume skips the app-open ad. AppOpenAdManager.clearSkipOnStop is set back to true for later stops.
     */
    override fun onStop() {
        super.onStop()
        if (AppOpenAdManager.clearSkipOnStop) {
            AppOpenAdManager.skipNextAd = false
        }
        AppOpenAdManager.clearSkipOnStop = true
    }

    /**
     * Runs once: after the adapter is set, later calls do nothing. Item animations are turned off
     * for the menu list, and a tap on the background goes to MainActivityClickListener(this, 0).
     */
    fun setupContextualMenu() {
        if ((binding.rvContextualMenu as RecyclerView).adapter == null) {
            (binding.rvContextualMenu as RecyclerView).itemAnimator = null
            val menuAdapter = ContextualMenuAdapter()
            (binding.rvContextualMenu as RecyclerView).adapter = menuAdapter
            (binding.rvContextualMenu as RecyclerView).setHasFixedSize(false)
            (binding.rvContextualMenu as RecyclerView).layoutManager = LinearLayoutManager(this)
            menuAdapter.clickListener = ProgressCallback(this, 1)
            (binding.contextualMenuBg as ConstraintLayout).setOnClickListener(app.media.MainActivityClickListener(this, 0))
        }
    }

    /**
     * A null action view leaves the item without listeners.
     */
    fun setupSearch(item: MenuItem) {
        val searchView = item.actionView as SearchView?
        if (searchView != null) {
            searchView.setOnQueryTextListener(SearchQueryListener(this))
            item.setOnMenuItemClickListener(SearchItemClickListener(searchView))
            item.setOnActionExpandListener(SearchCollapseListener(this, searchView))
        }
    }

    /**
     * The intent carries the extra "com.pellania.musicjoiner" set to 1 and the share uri as its
     * stream, and it always goes through a chooser.
     */
    fun shareSong(song: MediaItem) {
        val uri = song.getShareUri(this)
        val intent = Intent("android.intent.action.SEND")
        val extras = Bundle()
        extras.putInt("com.pellania.musicjoiner", 1)
        intent.putExtras(extras)
        intent.putExtra("android.intent.extra.STREAM", uri)
        intent.type = "audio/*"
        startActivity(Intent.createChooser(intent, getString(R.string.share_audio_title)))
    }

    /**
     * The session is marked changed and the audio refreshed only when either volume differs from
     * its saved value. The view is faded out and handed to RemoveViewTask in both cases.
     */
    fun removeSliderWithFading(view: View) {
        if (savedVolume1 != track1Volume || savedVolume2 != track2Volume) {
            saveChanges = true
            refreshAudioTrack()
        }
        app.util.AppHelpers.fadeOut(view, RemoveViewTask(view, 1))
    }

    /**
     * mediaId -1 means the details come from the file path. Otherwise MediaStore is queried by _id,
     * using the external or internal table by external. The title drops only the last extension, so
     * "a.b.mp3" gives "a.b". With no row, every field is an empty string.
     */
    fun showAudioDetails(song: MediaItem) {
        val songId = song.mediaId
        val title: String
        val path: String
        val date: String
        val size: String
        val duration: String
        val artist: String
        val mimeType: String
        if (songId == -1L) {
            val file = File(song.path)
            val songPath = song.path
            val fileName = songPath.substring(songPath.lastIndexOf("/") + 1)
            val dot = fileName.lastIndexOf(".")
            // "song.mp3" gives "song", and "noext" is kept whole.
            title = fileName.substring(0, if (dot == -1) fileName.length else dot)
            path = song.path
            val lastModified = file.lastModified()
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = lastModified
            date = format.format(calendar.time)
            size = formatFileSize(file.length())
            duration = formatDuration(MediaUtils.getAudioDuration(this, file), song.path)
            // Path-based items get a fixed artist and MIME type, whatever the file's real format.
            artist = "<unknown>"
            mimeType = "audio/mpeg"
        } else {
            val nameColumn = displayNameColumn
            val projection = arrayOf(
                nameColumn, "artist", "_data", "date_added", "_size", "mime_type", "duration"
            )
            val contentUri = if (song.external) {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            } else {
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI
            }
            val cursor = contentResolver.query(contentUri, projection, strings.StringBuilderUtil.append(songId, "_id="), null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    var name: String = cursor.getString(cursor.getColumnIndex(nameColumn))
                    val dot = name.lastIndexOf(".")
                    if (dot != -1) {
                        name = name.substring(0, dot)
                    }
                    title = name
                    artist = cursor.getString(cursor.getColumnIndex("artist"))
                    path = cursor.getString(cursor.getColumnIndex("_data"))
                    // date_added is stored in seconds, so it is scaled to milliseconds, then
                    // formatted as day/month/year with a 24-hour time.
                    val added = cursor.getLong(cursor.getColumnIndex("date_added")) * 1000L
                    val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = added
                    date = format.format(calendar.time)
                    mimeType = cursor.getString(cursor.getColumnIndex("mime_type"))
                    size = formatFileSize(cursor.getLong(cursor.getColumnIndex("_size")))
                    // A duration of 0 in the row makes formatDuration read the length from the
                    // _data path.
                    duration = formatDuration(cursor.getLong(cursor.getColumnIndex("duration")), path)
                } else {
                    size = ""
                    title = ""
                    path = ""
                    date = ""
                    artist = ""
                    duration = ""
                    mimeType = ""
                }
                cursor.close()
            } else {
                duration = ""
                size = ""
                title = ""
                path = ""
                date = ""
                artist = ""
                mimeType = ""
            }
        }
        val dialog = TrackInfoFragment()
        dialog.title = title
        dialog.artist = artist
        dialog.path = path
        dialog.date = date
        dialog.size = size
        dialog.mimeType = mimeType
        dialog.duration = duration
        dialog.show(supportFragmentManager, "AudioDetails")
    }

    /**
     * The title goes to the support action bar when there is one, and to the window title
     * otherwise.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            supportActionBar!!.title = title
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The container returns to opaque black; -16777216 is 0xFF000000.
     */
    fun showBannerAd() {
        val banner = bannerAd
        if (banner != null) {
            app.util.AppHelpers.showView(banner)
        }
        bannerAd?.resume()
        (binding.adContainer as LinearLayout).setBackgroundColor(-16777216)
    }

    /**
     * Positions the menu with the margins and height from computeContextualMenuPosition. The
     * background and then the menu are brought to the front, so the menu sits on top. The menu is
     * enabled for touches and expands over 200 ms toward the height just set.
     */
    fun showContextualMenu(leftMargin: Int, topMargin: Int, height: Int) {
        val params: ViewGroup.MarginLayoutParams = (binding.rvContextualMenu as RecyclerView).layoutParams as ConstraintLayout.LayoutParams
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.height = height
        (binding.rvContextualMenu as RecyclerView).layoutParams = params
        (binding.contextualMenuBg as ConstraintLayout).bringToFront()
        (binding.rvContextualMenu as RecyclerView).bringToFront()
        app.util.AppHelpers.showView(binding.contextualMenuBg as ConstraintLayout)
        val menu: View = binding.rvContextualMenu as RecyclerView
        val targetHeight = menu.layoutParams.height
        menu.isEnabled = true
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.addUpdateListener(ExpandAnimationListener(menu, targetHeight, 0))
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 200L
        animator.start()
        menu.alpha = 0.0f
        menu.visibility = 0
    }

    fun showOpenErrorDialog() {
        app.util.AppHelpers.showFinalAlertDialogByResource(this, R.string.open_error_title, R.string.operation_failed)
    }

    /**
     * Gravity 48 is Gravity.TOP, so the short toast sits near the top, offset down by
     * toast_top_margin; showErrorToast uses the same placement.
     */
    fun showToast() {
        val toast = Toast.makeText(this, getString(R.string.operation_failed), 0)
        toast.setGravity(48, 0, resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
        toast.show()
    }

    /**
     * A new task clears redo. The oldest undo tasks are dropped while more than 10 remain, then
     * the new one is added, so the list holds at most 11. Each dropped task gets release() first.
     */
    fun pushUndo(task: TrackEditAction) {
        if (this.redoTasks.isNotEmpty()) {
            clearTasks(this.redoTasks)
        }
        while (this.undoTasks.size > 10) {
            this.undoTasks.removeAt(0).release()
        }
        this.undoTasks.add(task)
    }

    /**
     * MAX is tried first and AdMob second; both need more than one minute since
     * interstitialShownAt, which only the AdMob path updates. Any show resets lastInterstitialTime
     * to 0, so the next load passes its 50-minute check, and a missing AdMob ad does the same.
     * Returns false when nothing was shown.
     */
    fun showInterstitialAd(): Boolean {
        val minutes = (System.currentTimeMillis() - interstitialShownAt) / 1000.0f / 60.0f
        val maxAd = maxInterstitialAd
        var shown = true
        if (maxAd != null && maxAd.isReady && minutes > 1.0f) {
            maxInterstitialAd!!.showAd()
            lastInterstitialTime = 0L
            return true
        }
        val admobAd = interstitialAd
        if (admobAd != null && minutes > 1.0f) {
            admobAd.show(this)
            interstitialAd = null
            interstitialShownAt = System.currentTimeMillis()
            lastInterstitialTime = 0L
        } else {
            if (admobAd == null) {
                lastInterstitialTime = 0L
            }
            shown = false
        }
        return shown
    }

    // Draws both waveforms into a thumbnail file and returns its name, or null
    fun saveWaveformThumbnail(): String? {
        var thumbnail: Bitmap? = null
        // The name is built from the current time in milliseconds and "t", with the .webp
        // extension, which later selects the WEBP encoder.
        val fileName = app.util.Helpers.concat(
            strings.StringBuilderUtil.append(System.currentTimeMillis(), "t"),
            ".webp"
        )
        val thumbDir = File(applicationContext.filesDir, "thumbnails")
        thumbDir.mkdirs()
        val file = File(thumbDir, fileName)
        val mainFragment = currentFragment as? MainFragment
        if (mainFragment != null) {
            try {
                // With no ready waveform, thumbnail stays null, and the method returns null
                // without writing a file.
                if (mainFragment.binding!!.voiceTrackLayout.waveformReady || mainFragment.binding!!.musicTrackLayout.waveformReady) {
                    val waveform: View = if (mainFragment.binding!!.voiceTrackLayout.waveformReady) {
                        mainFragment.binding!!.voiceTrackLayout.waveform
                    } else {
                        mainFragment.binding!!.musicTrackLayout.waveform
                    }
                    val height = waveform.height
                    val src = Rect()
                    val paint = Paint()
                    paint.setAntiAlias(true)
                    paint.setFilterBitmap(true)

                    val width = mainFragment.resources.getDimensionPixelSize(R.dimen.project_thumbnail_size)
                    val outHeight = mainFragment.resources.getDimensionPixelSize(R.dimen.project_thumbnail_size)
                    val output = Bitmap.createBitmap(width, outHeight, Bitmap.Config.ARGB_8888)
                    thumbnail = output
                    // The scratch bitmap is twice as wide as the waveform is tall. Each ready
                    // waveform is drawn into it and scaled into one half of the square output:
                    // voice into the top half, music into the bottom half, even when voice is
                    // missing. With a 200-pixel thumbnail, the halves are rows 0 to 100 and 100 to
                    // 200.
                    val bitmap = Bitmap.createBitmap(height * 2, height, Bitmap.Config.ARGB_8888)

                    val outCanvas = Canvas(output)
                    val bitmapCanvas = Canvas(bitmap)

                    outCanvas.drawColor(-16244952)
                    src.set(0, 0, width, outHeight / 2)

                    if (mainFragment.binding!!.voiceTrackLayout.waveformReady) {
                        mainFragment.binding!!.voiceTrackLayout.waveform.drawWaveform(bitmapCanvas)
                        outCanvas.drawBitmap(bitmap, null as Rect?, src, paint)
                    }

                    if (mainFragment.binding!!.musicTrackLayout.waveformReady) {
                        mainFragment.binding!!.musicTrackLayout.waveform.drawWaveform(bitmapCanvas)
                        src.offset(0, outHeight / 2)
                        outCanvas.drawBitmap(bitmap, null as Rect?, src, paint)
                    }

                    bitmap.recycle()
                }
            } catch (_: Exception) {
                thumbnail = null
            }
        }

        if (thumbnail != null) {
            try {
                val filePath = file.absolutePath
                val extension = filePath.substring(filePath.lastIndexOf(".") + 1)
                    .lowercase(Locale.ROOT)
                var stream = FileOutputStream(file)
                when (extension) {
                    "png" -> thumbnail.compress(Bitmap.CompressFormat.PNG, 90, stream)
                    "webp" -> thumbnail.compress(Bitmap.CompressFormat.WEBP, 90, stream)
                    else -> {
                        stream = FileOutputStream(file)
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                    }
                }
                stream.flush()
                stream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The thumbnail is recycled and its name returned even when writing the file failed.
            thumbnail.recycle()
            return fileName
        }
        return null
    }

    fun showErrorToast() {
        val toast = Toast.makeText(
            this,
            this.getString(R.string.error_try_again),
            0
        )
        toast.setGravity(48, 0, this.resources.getDimensionPixelOffset(R.dimen.toast_top_margin))
        toast.show()
    }

    /**
     * Only checked songs are imported. hasFileSongs is true when any of them has mediaId -1.
     */
    fun importSelected(list: List<*>) {
        val importList: ArrayList<MediaItem?> = ArrayList()
        var hasFileSongs = false
        for (song in list as List<MediaItem>) {
            if (song.checked) {
                importList.add(song)
                if (song.mediaId == -1L) {
                    hasFileSongs = true
                }
            }
        }
        // The overlay is shown before the task starts; with no checked songs the task still runs,
        // with an empty list.
        showPleaseWait(null, null)
        lifecycleScope.launch {
            ProjectReloadTask(
                this@MainActivity,
                hasFileSongs,
                importList as ArrayList<MediaItem>
            )
        }
    }

    /**
     * A null text shows the just_a_moment string. A callback fades in the cancel button and wires
     * the callback to it. Without one, the button is hidden and its listener removed, so a
     * callback from an earlier call cannot fire.
     */
    fun showPleaseWait(text: Int?, callback: (() -> Unit)?) {
        if (text != null) {
            binding.pleaseWaitText.text = this.getString(text)
        } else {
            binding.pleaseWaitText.text = this.getString(R.string.just_a_moment)
        }

        if (callback != null) {
            app.util.AppHelpers.fadeIn(binding.pleaseWaitCancel as AppCompatButton)
            (binding.pleaseWaitCancel as AppCompatButton).setOnClickListener(ClickDispatcher(callback, 19))
        } else {
            app.util.AppHelpers.hideView(binding.pleaseWaitCancel as AppCompatButton)
            (binding.pleaseWaitCancel as AppCompatButton).setOnClickListener(null)
        }

        this.pleaseWaitVisible = false

        (binding.pleaseWaitScreen as LinearLayout).isClickable = true
        // Being clickable, as set just above, lets the overlay catch touches and makes
        // isPleaseWaitShown report it.
        app.util.AppHelpers.showView(binding.pleaseWaitScreen as LinearLayout)
        (binding.progressCircle as ProgressCircle).setIndeterminate(true)

        // The fade-in starts from the current animated value, so a fade-out stopped at 0.6 turns
        // back from 0.6; from a hidden state it starts at 0.
        val currentValue = if (fadeValueAnimator.isRunning) {
            fadeValueAnimator.animatedValue as Float
        } else {
            0.0f
        }

        fadeValueAnimator.end()
        fadeValueAnimator.setFloatValues(currentValue, 1.0f)
        fadeValueAnimator.duration = 1000L
        fadeValueAnimator.start()
    }

    // Plays the song at uri in the app's own player.
    fun playAudioUri(uri: Uri) = playSong(songFromUri(uri), true)
}
