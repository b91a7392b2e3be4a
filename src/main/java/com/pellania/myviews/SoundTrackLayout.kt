package com.pellania.myviews

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller
import app.actions.MainBaseFragment
import app.media.CallbackHandler
import app.media.PlaybackController
import app.soundtrack.jobs.SoundTrackActionTask
import app.soundtrack.jobs.SoundTrackListener
import app.soundtrack.jobs.SoundTrackTask
import app.soundtrack.jobs.SwipeListener
import app.soundtrack.jobs.VisibleRangeLoader
import app.soundtrack.jobs.WaveformLoader
import app.soundtrack.jobs.splitTrackCoroutine
import app.timeline.AudioSource
import app.timeline.FilterTimeline
import app.timeline.SoundFile
import app.timeline.SoundTrackData
import app.util.CallbackAdapter
import clips.Clip
import clips.SegmentGap
import clips.SegmentRange
import clips.FadeOut
import clips.SmoothAttenuator
import clips.FadeIn
import clips.Attenuator
import app.util.AppHelpers
import com.pellania.audio.WaveformView
import com.pellania.fragments.MainFragment
import com.pellania.musicjoiner.AudioSessionUtils
import com.pellania.musicjoiner.JNI
import com.pellania.musicjoiner.MainActivity
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import soundtrack.PlaybackListener
import timeline.WaveformListener

/**
 * The view of one reel (voiceTrackLayout is reel 0, musicTrackLayout reel 1): its WaveformView,
 * the Envolvente overlay where the selected filter's levels are dragged, the two selection
 * markers and a progress circle shown while the reel loads.
 *
 * Positions are pixels of the reel at the current zoom, kept in the reel's FilterTimeline:
 * startOffset is the scroll position (the same for both reels), reelOffset the reel's extra offset
 * (how far reel 1 is shifted right of reel 0), playbackPos the playback position, and leftMarkerX and
 * rightMarkerX the start and end markers of the selection.
 */
class SoundTrackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), WaveformListener {

    @JvmField
    var soundTrack: FilterTimeline? = null

    lateinit var activity: MainActivity

    val waveform: WaveformView = WaveformView(context, null)
    val envolvente: Envolvente = Envolvente(context, null)
    val startMarker: View = View(context)
    val endMarker: View = View(context)
    @JvmField
    val progress: ProgressCircle = ProgressCircle(context, null)

    /** 0 for the voice reel, 1 for the music reel (the waveform keeps it). */
    val nReel: Int
        get() = waveform.nReel

    var splitting = false
    var waveformReady = false
    var isActiveTrack = false
    var hasSelection = false
    var soundTrackHeight = 0
    var timeOfTheLastTap = 0.0f
    var extraOffsetInSamples = 0

    /** Set while playback runs: the view keeps the playhead in sight. */
    @JvmField
    var autoFollowing = false

    /** Set while playback runs from the play button; the cursor may reach the right edge. */
    @JvmField
    var flingAtEdge = false

    /** Whether the reel scrolls by itself with the playhead (off while reel 1 is being synced). */
    @JvmField
    var autoScroll = true

    /** The view glides to the playhead (after a seek on the player's bar). */
    @JvmField
    var decelerating = false

    /** A fling is running; each frame advances it (scrollTick). */
    @JvmField
    var scrolling = false

    var touchingPlaybackBall = false

    @JvmField
    var playbackListener: PlaybackListener? = null

    @JvmField
    var commonEventsListener: SoundTrackListener? = null

    @JvmField
    var playingEventsListener: SwipeListener? = null

    @JvmField
    var displayDensity: Float = context.resources.displayMetrics.density

    /** The selection markers in samples, kept across a zoom change (updateZoomAnchors). */
    @JvmField
    var savedStartSample = 0

    @JvmField
    var savedEndSample = 0

    private var savedPlaybackSample = 0
    private var savedScrollSample = 0
    private var lastAddedFilter: Clip? = null
    private var shiftingReel = false
    private var shiftStartSamples = 0
    private val scroller = OverScroller(context)

    init {
        var ctx: Context? = context
        while (ctx is ContextWrapper && ctx !is MainActivity) ctx = ctx.baseContext
        if (ctx is MainActivity) activity = ctx
        addView(waveform, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(envolvente, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val markerWidth = AppHelpers.dpToPx(context, 2.0f)
        startMarker.setBackgroundColor(Color.WHITE)
        endMarker.setBackgroundColor(Color.WHITE)
        addView(startMarker, LayoutParams(markerWidth, LayoutParams.MATCH_PARENT))
        addView(endMarker, LayoutParams(markerWidth, LayoutParams.MATCH_PARENT))
        startMarker.visibility = View.INVISIBLE
        endMarker.visibility = View.INVISIBLE
        val progressSize = AppHelpers.dpToPx(context, 48.0f)
        addView(progress, LayoutParams(progressSize, progressSize, Gravity.CENTER))
        progress.visibility = View.GONE
        waveform.setListener(this)
        envolvente.setOnFingerTouchListener(CallbackHandler(this, 0))
    }

    fun getSoundTrack(): FilterTimeline? = soundTrack

    fun setSoundTrack(track: FilterTimeline?) {
        soundTrack = track
        if (track == null) {
            waveformReady = false
            hasSelection = false
            clearEnvelope()
            waveform.mOriginalHeights = null
            waveform.mCurrentHeights = null
            waveform.mHeightsAtThisZoomLevel = null
            waveform.splits.clear()
            startMarker.visibility = View.INVISIBLE
            endMarker.visibility = View.INVISIBLE
        }
        invalidateAll()
    }

    /** The fragment the reel is shown in (the activity's current one). */
    val fragmentOf: MainBaseFragment?
        get() = if (this::activity.isInitialized) activity.currentFragment else null

    /** The start marker in seconds of reel 0's time line (reel 1 adds its extra offset). */
    val masterStartMarkerSeconds: Float
        get() {
            val t = soundTrack ?: return 0.0f
            if (t.track == null) return 0.0f
            return t.pixelsToSeconds(t.leftMarkerX + t.reelOffset)
        }

    /** The start marker in seconds of this reel. */
    val startMarkerSeconds: Float
        get() {
            val t = soundTrack ?: return 0.0f
            if (t.track == null) return 0.0f
            return t.pixelsToSeconds(t.leftMarkerX)
        }

    val zoomLevel: Int
        get() = soundTrack?.zoomLevel ?: waveform.mZoomLevel

    fun hasAudio(): Boolean = soundTrack?.hasTracks() == true

    fun hasSoundFile(): Boolean = soundTrack?.track != null

    // ---- the reel's sound --------------------------------------------------------------------

    /**
     * Joins the reel's sound files into the one SoundFile the reel plays and draws (its samples
     * come from the engine), with the player that feeds it; trims are taken off its length.
     */
    fun composeAndAttach() {
        val t = soundTrack ?: return
        if (t.tracks.isEmpty()) return
        for (file in t.tracks) file.readInfo()
        val first = t.tracks[0]
        val reel = SoundFile(first.path, first.title, first.mediaId, first.external)
        reel.sampleRate = first.sampleRate
        reel.samplesPerFrame = first.samplesPerFrame
        reel.rawInfo = first.rawInfo
        var total = 0
        var frames = 0
        var peakCount = 0
        for (file in t.tracks) {
            total += if (file.originalLength > 0) file.originalLength else if (file.length > 0) file.length else file.sampleCount
            frames += file.frames
            peakCount += file.peaks?.size ?: 0
        }
        val peaks = IntArray(peakCount)
        var at = 0
        for (file in t.tracks) {
            val p = file.peaks ?: continue
            System.arraycopy(p, 0, peaks, at, p.size)
            at += p.size
        }
        reel.peaks = peaks
        reel.frames = frames
        reel.sampleCount = total
        reel.originalLength = total
        reel.length = total
        reel.ready = true
        t.player?.stop()
        t.track = reel
        t.player = AudioSource(context, reel)
        t.rebuildVisibleFilters()
        t.updateTotalLength()
        t.updateMaxWidth()
    }

    /**
     * Builds the waveform of the loaded reel (WaveformLoader's body: heights from the files'
     * peaks, zoom, scroll back to the start), then lays the reel out; with show, the reel becomes
     * visible and its progress circle goes away.
     */
    fun initWaveform(keepPosition: Boolean, show: Boolean) {
        val t = soundTrack ?: return
        if (t.tracks.isEmpty()) return
        if (t.track == null) composeAndAttach()
        val scroll = t.startOffset
        val playback = t.playbackPos
        WaveformLoader(this, null).invokeSuspend(Unit)
        if (keepPosition) {
            t.startOffset = scroll
            t.playbackPos = playback
        }
        waveformReady = true
        computeWaveform()
        updateLayout()
        if (show) {
            visibility = View.VISIBLE
            progress.visibility = View.GONE
            // The editor takes the shown reel into its player.
            commonEventsListener?.onScrollStart()
        }
    }

    /**
     * Draws the reel once its files' gains are scanned. Files that the sound files screen has not
     * scanned (a take the recorder adds to the reel) are scanned first, as that screen scans them,
     * on a thread of their own; the engine then gets both reels' sources and the reel is composed
     * anew with them.
     */
    fun scanAndDraw() {
        val t = soundTrack ?: return
        if (t.tracks.all { it.samples != null }) return initWaveform(false, true)
        Thread {
            AudioSessionUtils.setAudioSources(activity.soundFiles)
            for (file in t.tracks.filter { it.samples == null }) {
                val info = JNI.companion.getRawAudioInfo(file.audioIndex) ?: continue
                val frames = (info.numSamples + info.frameSize - 1) / info.frameSize
                val buffer = ByteBuffer.allocateDirect(frames * 4)
                file.stepSize = 1
                file.buffer = buffer
                val jni = JNI()
                jni.listener = CallbackAdapter(file, file.audioIndex)
                JNI.handleFrameGains(jni, buffer, file.audioIndex, frames)
                file.ready = true
            }
            AudioSessionUtils.setReelSources(activity.voiceTrack.tracks, activity.musicTrack.tracks)
            post {
                if (t.tracks.all { it.samples != null }) {
                    t.track = null
                    initWaveform(false, true)
                }
            }
        }.start()
    }

    /** Rebuilds the pixel heights at the current zoom with every visible filter applied. */
    fun computeWaveform() {
        val t = soundTrack ?: return
        if (waveform.mOriginalHeights == null) return
        waveform.mHeightsAtThisZoomLevel = null
        waveform.mCurrentHeights = null
        val height = if (waveform.measuredHeight > 0) waveform.measuredHeight else soundTrackHeight
        waveform.computeZoomedHeights(height)
        waveform.setSortedFilters(ArrayList<Clip>(t.visibleFilters))
        val visible = ArrayList<Clip>(t.visibleFilters)
        // Cut ranges go first, from the last to the first, so each cut keeps the bins before it.
        for (i in visible.indices.reversed()) {
            val clip = visible[i]
            if (clip is SegmentRange) waveform.applyFilter(clip)
        }
        for (clip in visible) {
            if (clip !is SegmentRange && clip !is SegmentGap) waveform.applyFilter(clip)
        }
        waveform.invalidate()
    }

    fun updateWaveform() {
        computeWaveform()
        updateEnvelopePath()
        invalidateAll()
    }

    /** After the reels were resized: heights, envelope and markers follow the new size. */
    fun fillWaveformEnvelope(animated: Boolean) {
        computeWaveform()
        updateEnvelopePath()
        updateMarkers()
        if (!animated) invalidateAll()
    }

    /** Widths, scroll, markers, envelope and cursor of the loaded reel, after it changed. */
    fun updateLayout() {
        val t = soundTrack ?: return
        if (t.track != null) {
            t.updateTotalLength()
            t.updateMaxWidth()
            t.reelOffset = t.framesToPixels(extraOffsetInSamples)
        }
        waveform.setSortedFilters(ArrayList<Clip>(t.visibleFilters))
        waveform.trimEndX = t.maxWidth + waveform.totalWidth
        setOffset(t.startOffset)
        clampMarkers()
        updateEnvelopePath()
        updatePlayback()
        invalidateAll()
    }

    fun invalidateAll() {
        waveform.invalidate()
        envolvente.invalidate()
        invalidate()
    }

    // ---- scroll, offsets, playback -----------------------------------------------------------

    /** Scrolls the reel so that pixel px of reel 0's time line is at the left edge. */
    fun setOffset(px: Int) {
        val t = soundTrack ?: return
        var offset = px
        val max = if (t.maxWidth > 0) t.maxWidth + t.reelOffset else Int.MAX_VALUE
        if (offset > max) offset = max
        if (offset < 0) offset = 0
        t.startOffset = offset
        waveform.scrollOffset = offset - t.reelOffset
        updateMarkers()
        updateEnvelopePath()
        invalidateAll()
    }

    /** Shifts the reel right of reel 0 by samples (reel 1's offset). */
    fun setExtraOffset(samples: Int) {
        extraOffsetInSamples = samples
        val t = soundTrack ?: return
        if (t.track != null) t.reelOffset = t.framesToPixels(samples)
        setOffset(t.startOffset)
    }

    /** Puts the playback cursor at px of this reel; with scroll it is brought into sight. */
    fun setPlaybackPosition(px: Int, scroll: Boolean) {
        val t = soundTrack ?: return
        var pos = px
        if (t.maxWidth > 0 && pos > t.maxWidth) pos = t.maxWidth
        if (pos < 0) pos = 0
        t.playbackPos = pos
        waveform.playbackPos = pos
        if (scroll) scrollToPosition(pos, false)
        waveform.invalidate()
    }

    /** The cursor follows reel 0's cursor px (minus this reel's extra offset). */
    fun setPlaybackFromOffset(px: Int) {
        val t = soundTrack ?: return
        setPlaybackPosition(px - t.reelOffset, false)
    }

    /** As setPlaybackFromOffset, drawn even while the reel has no waveform yet. */
    fun forcePlaybackAt(px: Int) {
        waveform.forcePlayback = true
        setPlaybackFromOffset(px)
    }

    /** As forcePlaybackAt, and the player moves there too. */
    fun syncPlaybackAt(px: Int) {
        forcePlaybackAt(px)
        val t = soundTrack ?: return
        if (t.track != null) t.player?.seekTo(t.pixelsToSamples(t.playbackPos))
    }

    /**
     * The player panel's play and pause (PlaybackController.togglePlayPause calls it either way):
     * a playing reel pauses; otherwise it plays from seconds.
     */
    fun togglePlayback(seconds: Float) {
        val t = soundTrack ?: return
        if (t.track == null) return
        if (t.isPlaying) {
            SoundTrackActionTask(this, 0).invoke()
            // The reel's listener (ReelEventsListener.onPause) hands the filters, and the
            // splits while splitting, to the engine.
            commonEventsListener?.onPause()
            return
        }
        setPlaybackPosition(t.durationToPixels(seconds.toDouble()), autoFollowing)
        updatePlayback()
        playFromCursor()
    }

    /**
     * While playing, the cursor follows the player (and the view follows the cursor); at the end
     * of the reel the playing-events listener is told (SoundTrackTask mode 1).
     */
    fun updatePlayback() {
        val t = soundTrack ?: return
        val player = t.player
        val track = t.track
        if (t.isPlaying && player != null && track != null) {
            // Read before the position, which the playback thread moves before it stops: a
            // stopped player's position is its last one.
            val stopped = !player.isPlaying()
            val position = player.position
            t.playbackPos = t.framesToPixels(position)
            // The player panel that plays this reel shows the position too (its clock and bar).
            val panel = (playingEventsListener as? CallbackHandler)?.target as? PlaybackController
            if (panel != null && panel.track === t) {
                panel.setPosition(position.toFloat() / track.sampleRate)
                panel.updateElapsedText()
                panel.updateSeekBar()
            }
            if (stopped && position >= track.length) {
                t.isPlaying = false
                autoFollowing = false
                post(SoundTrackTask(this, 1))
            }
            if (autoFollowing && autoScroll && width > 0) {
                val x = t.playbackPos + t.reelOffset - t.startOffset
                val edge = if (flingAtEdge) width else width * 9 / 10
                if (x > edge || x < 0) {
                    setOffset(t.playbackPos + t.reelOffset - width / 10)
                    commonEventsListener?.onSeek(t.startOffset)
                }
            }
        }
        waveform.playbackPos = t.playbackPos
        waveform.invalidate()
    }

    /** One step of the glide that brings px of this reel to the middle of the view. */
    fun scrollToPosition(px: Int) {
        val t = soundTrack ?: return
        var target = px + t.reelOffset - width / 2
        if (target < 0) target = 0
        val distance = target - t.startOffset
        if (abs(distance) <= 2) {
            setOffset(target)
            decelerating = false
        } else {
            setOffset(t.startOffset + distance / 4)
        }
        commonEventsListener?.onSeek(t.startOffset)
    }

    /** Scrolls at once so px of this reel is in the middle; notify tells the other reel. */
    fun scrollToPosition(px: Int, notify: Boolean) {
        val t = soundTrack ?: return
        setOffset(px + t.reelOffset - width / 2)
        if (notify) commonEventsListener?.onSeek(t.startOffset)
    }

    fun refreshTrack() {
        updatePlayback()
        invalidateAll()
    }

    /** The view glides to the playhead, frame by frame (WaveformView.onDraw). */
    fun startFling() {
        decelerating = true
        waveform.invalidate()
    }

    /** One frame of a fling. */
    fun scrollTick() {
        val t = soundTrack ?: return
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.currX)
            commonEventsListener?.onSeek(t.startOffset)
            waveform.postInvalidateOnAnimation()
        } else {
            scrolling = false
            commonEventsListener?.onScrollEnd()
        }
    }

    /** Playback starts: a running fling stops and the playhead is brought into sight. */
    fun beginScroll() {
        val t = soundTrack ?: return
        scroller.forceFinished(true)
        scrolling = false
        decelerating = false
        val x = t.playbackPos + t.reelOffset - t.startOffset
        if (x < 0 || x > width) scrollToPosition(t.playbackPos, true)
    }

    /** The finger left the reel: the view stops following the playhead. */
    fun markUserScrolled() {
        autoFollowing = false
        touchingPlaybackBall = false
        shiftingReel = false
    }

    /** Plays the reel from its cursor. */
    fun playFromCursor() {
        val t = soundTrack ?: return
        if (t.track == null || t.player == null) return
        t.player!!.seekTo(t.pixelsToSamples(t.playbackPos))
        SoundTrackActionTask(this, 1).invoke()
    }

    // ---- zoom --------------------------------------------------------------------------------

    /** Keeps the markers, cursor and scroll in samples before a zoom change. */
    fun updateZoomAnchors() {
        val t = soundTrack ?: return
        if (t.track == null) return
        savedStartSample = t.pixelsToSamples(t.leftMarkerX)
        savedEndSample = t.pixelsToSamples(t.rightMarkerX)
        savedPlaybackSample = t.pixelsToSamples(t.playbackPos)
        savedScrollSample = t.pixelsToSamples(t.startOffset)
    }

    /** Zoom level 0 (widest) to 4; positions keep their time. */
    fun setZoomLevel(level: Int) {
        val t = soundTrack ?: return
        // The old scale is the waveform's: the timeline may already hold the new level.
        val oldFactor = waveform.mZoomFactorByZoomLevel
        if (oldFactor > 0.0f && t.track != null) {
            savedStartSample = (t.leftMarkerX * 1024 / oldFactor).toInt()
            savedEndSample = (t.rightMarkerX * 1024 / oldFactor).toInt()
            savedPlaybackSample = (t.playbackPos * 1024 / oldFactor).toInt()
            savedScrollSample = (t.startOffset * 1024 / oldFactor).toInt()
        }
        t.zoomLevel = level
        if (waveform.mOriginalHeights != null) waveform.setZoomLevel(level)
        if (t.track != null) {
            t.updateMaxWidth()
            t.reelOffset = t.framesToPixels(extraOffsetInSamples)
            t.leftMarkerX = t.framesToPixels(savedStartSample)
            t.rightMarkerX = t.framesToPixels(savedEndSample)
            t.playbackPos = t.framesToPixels(savedPlaybackSample)
            t.startOffset = t.framesToPixels(savedScrollSample)
        }
        computeWaveform()
        updateLayout()
        commonEventsListener?.onZoom(level)
    }

    // ---- selection markers -------------------------------------------------------------------

    fun clampMarkers() {
        val t = soundTrack ?: return
        val w = if (t.track != null) t.getVisibleWidth() else t.maxWidth
        if (t.leftMarkerX < 0) t.leftMarkerX = 0
        if (w > 0 && t.leftMarkerX > w) t.leftMarkerX = w
        if (t.rightMarkerX < t.leftMarkerX) t.rightMarkerX = t.leftMarkerX
        if (w > 0 && t.rightMarkerX > w) t.rightMarkerX = w
        updateMarkers()
    }

    fun updateMarkers() {
        val t = soundTrack ?: return
        waveform.leftMarkerX = t.leftMarkerX
        waveform.rightMarkerX = t.rightMarkerX
        waveform.showBorders = hasSelection
        startMarker.translationX = (t.leftMarkerX - waveform.scrollOffset).toFloat()
        endMarker.translationX = (t.rightMarkerX - waveform.scrollOffset).toFloat()
        val markers = if (hasSelection) View.VISIBLE else View.INVISIBLE
        startMarker.visibility = markers
        endMarker.visibility = markers
        waveform.invalidate()
    }

    fun clearSelection() {
        val t = soundTrack
        hasSelection = false
        if (t != null) {
            t.leftMarkerX = 0
            t.rightMarkerX = 0
        }
        waveform.showBorders = false
        updateMarkers()
    }

    /** The markers go to the bounds of the filter being edited. */
    fun syncMarkersToFilter() {
        val t = soundTrack ?: return
        val f = t.activeFilter ?: return
        if (t.track == null) return
        t.leftMarkerX = t.framesToPixels(f.start + t.getSilenceBefore(f.start))
        t.rightMarkerX = t.framesToPixels(f.end + t.getSilenceBefore(f.start))
        hasSelection = true
        clampMarkers()
    }

    // ---- filters -----------------------------------------------------------------------------

    /**
     * Adds a filter over the selection (the whole reel without one): 0 fade in, 1 attenuator,
     * 2 fade out, 3 smooth attenuator, 4 trim range, 5 a gap (split) at the cursor. With select it
     * becomes the filter being edited.
     */
    fun addFilterOfType(type: Int, select: Boolean) {
        val t = soundTrack ?: return
        val track = t.track ?: return
        var start = 0
        var end = track.length
        if (hasSelection && t.rightMarkerX > t.leftMarkerX) {
            start = t.pixelsToSamples(t.leftMarkerX) - t.getSilenceBefore(t.pixelsToSamples(t.leftMarkerX))
            end = t.pixelsToSamples(t.rightMarkerX) - t.getSilenceBefore(t.pixelsToSamples(t.leftMarkerX))
        }
        if (start < 0) start = 0
        if (end > track.length) end = track.length
        val clip: Clip = when (type) {
            0 -> FadeIn(0.0f, 1.0f, start, end)
            1 -> Attenuator(start, end, 0.5f)
            2 -> FadeOut(1.0f, 0.0f, start, end)
            3 -> SmoothAttenuator(1.0f, 0.5f, start, end).also {
                it.fadeInSamples = (end - start) / 4
                it.fadeOutSamples = (end - start) / 4
                it.updateLevels()
            }
            4 -> SegmentRange(start, end)
            else -> {
                val at = t.pixelsToSamples(t.playbackPos)
                SegmentGap(at, at + track.sampleRate)
            }
        }
        t.pendingAnchor = -1
        t.positionFilter(clip)
        t.filters.add(clip)
        t.rebuildVisibleFilters()
        lastAddedFilter = clip
        // A new filter is an unsaved change of the project.
        MainActivity.saveChanges = true
        if (select) selectFilter(true)
        if (t.track != null) t.updateTotalLength()
        computeWaveform()
        updateEnvelopePath()
        invalidateAll()
    }

    /** Adds filter with its anchor at samplePos and makes it the filter being edited. */
    fun addFilter(filter: Clip, samplePos: Int) {
        val t = soundTrack ?: return
        t.pendingAnchor = samplePos
        t.positionFilter(filter)
        t.pendingAnchor = -1
        if (!t.filters.contains(filter)) t.filters.add(filter)
        t.rebuildVisibleFilters()
        lastAddedFilter = filter
        t.activeFilter = filter
        syncMarkersToFilter()
        computeWaveform()
        updateEnvelopePath()
    }

    /** The last added filter becomes the one being edited; its control points are shown. */
    fun selectFilter(notify: Boolean) {
        val t = soundTrack ?: return
        val f = lastAddedFilter ?: t.activeFilter ?: return
        t.activeFilter = f
        envolvente.setSelected(true)
        envolvente.setControlPointsVisible(true)
        syncMarkersToFilter()
        updateEnvelopePath()
        if (notify) commonEventsListener?.onSelect(extraOffsetInSamples)
    }

    /**
     * Readies the envelope overlay for a level filter over the whole reel; true when none is
     * being edited, so the caller adds one.
     */
    fun prepareEnvelope(): Boolean {
        val t = soundTrack ?: return false
        if (t.track == null) return false
        envolvente.setControlPointsVisible(true)
        envolvente.visibility = View.VISIBLE
        if (t.activeFilter != null) {
            updateEnvelopePath()
            return false
        }
        hasSelection = false
        return true
    }

    fun releaseEnvelope() {
        envolvente.setSelected(false)
        envolvente.points = null
        envolvente.path.reset()
        envolvente.trimPath.reset()
        envolvente.invalidate()
    }

    fun clearEnvelope() {
        // The edit is over: its filter is let go, so the next edit of the reel adds its own.
        soundTrack?.activeFilter = null
        lastAddedFilter = null
        envolvente.path.reset()
        envolvente.trimPath.reset()
        envolvente.points = null
        envolvente.invalidate()
    }

    fun removeFilter(filter: Clip, redraw: Boolean) {
        val t = soundTrack ?: return
        t.filters.remove(filter)
        t.rebuildVisibleFilters()
        if (t.activeFilter === filter) t.activeFilter = null
        if (lastAddedFilter === filter) lastAddedFilter = null
        if (t.track != null) t.updateTotalLength()
        if (redraw) {
            computeWaveform()
            invalidateAll()
        }
    }

    fun removeAndRedraw(filter: Clip, redraw: Boolean) {
        removeFilter(filter, redraw)
        updateEnvelopePath()
    }

    /** Removes the filter being edited; the list holds it (empty when there was none). */
    fun removeActiveFilter(): ArrayList<Clip> {
        val removed = ArrayList<Clip>()
        val t = soundTrack ?: return removed
        val f = t.activeFilter ?: return removed
        removeFilter(f, true)
        releaseEnvelope()
        removed.add(f)
        return removed
    }

    /** The filters as they are now, for an undo entry. */
    fun copyFilters(): ArrayList<Clip> = ArrayList(soundTrack?.filters ?: emptyList<Clip>())

    /** Filters wholly inside range become its children, so they go with it. */
    fun assignFiltersToTrim(range: SegmentRange) {
        val t = soundTrack ?: return
        for (f in ArrayList(t.visibleFilters)) {
            if (f !== range && f !is SegmentGap && f.start >= range.start && f.end <= range.end) {
                f.parent = range
                range.addChild(f)
            }
        }
    }

    /** Cuts range out of the reel. */
    fun applyTrim(range: SegmentRange, redraw: Boolean) {
        val t = soundTrack ?: return
        if (!t.filters.contains(range)) {
            // Filters sit where they sound once the ranges before them are cut out (as
            // getTrimRanges reads them): those after the range move back by its length.
            shiftFiltersAfter(range)
            t.filters.add(range)
        }
        t.rebuildVisibleFilters()
        if (t.track != null) {
            t.updateTotalLength()
            t.updateMaxWidth()
        }
        if (redraw) refreshFilters()
    }

    /**
     * Moves the filters from the end of range on back by its length (range's own children stay).
     * Removing a range (the trim confirm dialog, undo) does not move them forward again.
     */
    private fun shiftFiltersAfter(range: SegmentRange) {
        for (f in soundTrack?.filters ?: return) {
            if (f !== range && f.parent !== range && f.start >= range.end) {
                f.start -= range.getLength()
                f.end -= range.getLength()
            }
        }
    }

    /** Adds the cut range segment; a gap is returned when one had to be made (none here). */
    fun attachGap(segment: SegmentRange, redraw: Boolean): Clip? {
        applyTrim(segment, redraw)
        return null
    }

    /** Visible filters, lengths and the drawing after the filters changed. */
    fun refreshFilters() {
        val t = soundTrack ?: return
        t.rebuildVisibleFilters()
        if (t.track != null) {
            t.updateTotalLength()
            t.updateMaxWidth()
        }
        computeWaveform()
        updateEnvelopePath()
        invalidateAll()
    }

    suspend fun refreshFiltersSuspend() {
        withContext(Dispatchers.Main) {
            refreshFilters()
        }
    }

    /**
     * Sets a smooth attenuator's level: right sets its plateau (endGain), otherwise the level it
     * starts and ends at (startGain).
     */
    fun setFilterLevel(level: Float, right: Boolean) {
        val t = soundTrack ?: return
        val f = t.activeFilter as? SmoothAttenuator ?: return
        if (right) f.endGain = level else f.startGain = level
        f.updateLevels()
        waveform.refreshFilterRange(f)
        waveform.applyFilter(f)
        updateEnvelopePath()
        waveform.invalidate()
    }

    /** Draws the levels of the filter being edited on the overlay, with its control points. */
    fun updateEnvelopePath() {
        val path = envolvente.path
        path.reset()
        envolvente.trimPath.reset()
        val t = soundTrack
        val f = t?.activeFilter
        if (t == null || f == null || t.track == null || f is SegmentGap) {
            envolvente.points = null
            envolvente.invalidate()
            return
        }
        val x1 = t.framesToPixels(f.start + t.getSilenceBefore(f.start)) - waveform.scrollOffset
        val x2 = t.framesToPixels(f.end + t.getSilenceBefore(f.start)) - waveform.scrollOffset
        val top = (envolvente.height - waveform.height) / 2.0f
        val half = waveform.height / 2.0f
        fun y(level: Float): Int = (top + (1.0f - level) * half).toInt()
        when (f) {
            is FadeIn -> {
                path.moveTo(x1.toFloat(), y(f.startLevel).toFloat())
                path.lineTo(x2.toFloat(), y(f.endLevel).toFloat())
                envolvente.setPoints(0, x1, y(f.startLevel), x2, y(f.endLevel))
            }
            is FadeOut -> {
                path.moveTo(x1.toFloat(), y(f.startLevel).toFloat())
                path.lineTo(x2.toFloat(), y(f.endLevel).toFloat())
                envolvente.setPoints(2, x1, y(f.startLevel), x2, y(f.endLevel))
            }
            is Attenuator -> {
                path.moveTo(x1.toFloat(), y(f.level).toFloat())
                path.lineTo(x2.toFloat(), y(f.level).toFloat())
                envolvente.setPoints(1, x1, y(f.level), x2, y(f.level))
            }
            is SmoothAttenuator -> {
                val fadeIn = t.framesToPixels(f.appliedFadeIn.toInt())
                val fadeOut = t.framesToPixels(f.appliedFadeOut.toInt())
                path.moveTo(x1.toFloat(), y(f.startGain).toFloat())
                path.lineTo((x1 + fadeIn).toFloat(), y(f.endGain).toFloat())
                path.lineTo((x2 - fadeOut).toFloat(), y(f.endGain).toFloat())
                path.lineTo(x2.toFloat(), y(f.startGain).toFloat())
                envolvente.setPoints(3, x1, y(f.endGain), x2, y(f.startGain))
            }
            is SegmentRange -> {
                envolvente.trimPath.moveTo(x1.toFloat(), top)
                envolvente.trimPath.lineTo(x1.toFloat(), top + waveform.height)
                envolvente.trimPath.moveTo(x2.toFloat(), top)
                envolvente.trimPath.lineTo(x2.toFloat(), top + waveform.height)
                envolvente.points = null
            }
            else -> envolvente.points = null
        }
        envolvente.invalidate()
    }

    // ---- touch (timeline.TouchHelper case 0) -------------------------------------------------

    /** A finger went down on the waveform: on the playback ball it starts a seek. */
    fun onWaveformDown(x: Float, y: Float): Boolean {
        val t = soundTrack ?: return false
        scroller.forceFinished(true)
        scrolling = false
        decelerating = false
        shiftingReel = false
        val ballX = waveform.playbackPos - waveform.scrollOffset
        val reach = waveform.markerStrokeWidth * 2
        touchingPlaybackBall = t.track != null && abs(x - ballX) <= reach && abs(y - waveform.height / 2.0f) <= reach
        if (touchingPlaybackBall) {
            (fragmentOf as? MainFragment)?.pausePlayback()
            commonEventsListener?.onSeekStart()
        }
        return true
    }

    /**
     * A drag: on the playback ball it moves the cursor (and seeks); on reel 1 beside a loaded
     * reel 0 it shifts reel 1 (its extra offset); otherwise it selects the range dragged over.
     */
    fun onWaveformDrag(startX: Float, x: Float, distanceX: Float): Boolean {
        val t = soundTrack ?: return false
        if (t.track == null) return false
        if (touchingPlaybackBall) {
            setPlaybackPosition((x + waveform.scrollOffset).toInt(), false)
            timeOfTheLastTap = t.pixelsToSeconds(t.playbackPos)
            commonEventsListener?.onDragMove(timeOfTheLastTap, null)
            return true
        }
        if (nReel == 1 && this::activity.isInitialized && activity.voiceTrack.track != null) {
            if (!shiftingReel) {
                shiftingReel = true
                shiftStartSamples = extraOffsetInSamples
                MainActivity.tmpLocation[1] = extraOffsetInSamples
                commonEventsListener?.onRecordStart()
            }
            var samples = shiftStartSamples + t.pixelsToSamples((x - startX).toInt())
            if (samples < 0) samples = 0
            setExtraOffset(samples)
            commonEventsListener?.onSelect(extraOffsetInSamples)
            return true
        }
        var left = (startX + waveform.scrollOffset).toInt()
        var right = (x + waveform.scrollOffset).toInt()
        if (left > right) {
            val swap = left
            left = right
            right = swap
        }
        t.leftMarkerX = left
        t.rightMarkerX = right
        hasSelection = true
        clampMarkers()
        fitEditedFilterToSelection()
        return true
    }

    /**
     * While the reel is edited (FilterTimeline.isEditing), the filter being edited spans the
     * selection, as FilterTimeline.moveActiveFilter moves it; the trim popup, copy and cut act on it.
     */
    private fun fitEditedFilterToSelection() {
        val t = soundTrack ?: return
        val f = t.activeFilter ?: return
        val track = t.track ?: return
        if (!t.isEditing || f is SegmentGap) return
        val silence = t.getSilenceBefore(t.pixelsToSamples(t.leftMarkerX))
        f.start = maxOf(0, t.pixelsToSamples(t.leftMarkerX) - silence)
        f.end = minOf(track.length, t.pixelsToSamples(t.rightMarkerX) - silence)
        t.rebuildVisibleFilters()   // back in order, as toSourceIndex and cutRange walk them
        waveform.refreshFilterRange(f)
        updateEnvelopePath()
    }

    /** A fling scrolls the reels. */
    fun onWaveformFling(velocityX: Float): Boolean {
        val t = soundTrack ?: return false
        if (touchingPlaybackBall || shiftingReel) return false
        val max = if (t.maxWidth > 0) t.maxWidth + t.reelOffset else 0
        scroller.fling(t.startOffset, 0, (-velocityX).toInt(), 0, 0, max, 0, 0)
        scrolling = true
        waveform.postInvalidateOnAnimation()
        return true
    }

    /** A tap puts the cursor there and reports its time and the filter under it. */
    fun onWaveformTap(x: Float): Boolean {
        val t = soundTrack ?: return false
        if (t.track == null) return false
        val px = (x + waveform.scrollOffset).toInt()
        setPlaybackPosition(px, false)
        timeOfTheLastTap = t.pixelsToSeconds(t.playbackPos)
        val filter = FilterTimeline.findFilterAt(t, t.playbackPos, false, false, 0)
        commonEventsListener?.onDragMove(timeOfTheLastTap, filter)
        return true
    }

    // ---- loading -----------------------------------------------------------------------------

    /** The selected range cut out of the reel (VisibleRangeLoader), off the main thread. */
    suspend fun awaitSplitPoint(): SoundTrackData? {
        val ref = Ref.ObjectRef<Any?>()
        withContext(Dispatchers.IO) {
            VisibleRangeLoader(this@SoundTrackLayout, ref, null).invokeSuspend(Unit)
        }
        return ref.element as SoundTrackData?
    }

    /**
     * Inserts chunk at the cursor (splitTrackCoroutine); returns the reel before and after, or
     * null without a chunk.
     */
    suspend fun replaceSoundFiles(chunk: SoundTrackData?): Pair<SoundTrackData, SoundTrackData>? {
        if (chunk == null) return null
        val pending = Ref.ObjectRef<Any?>()
        val done = Ref.BooleanRef()
        splitTrackCoroutine(this, pending, chunk, done)
        val result = pending.element
        if (done.element) {
            // The reel was empty: it was composed from the chunk alone.
            return Pair(SoundTrackData(ArrayList<SoundFile>(), ArrayList<Clip>()), result as SoundTrackData)
        }
        @Suppress("UNCHECKED_CAST")
        return result as Pair<SoundTrackData, SoundTrackData>?
    }

    companion object {
        /**
         * Gives the reel the chunk's sound files and filters (replace empties it first) and joins
         * them into the reel's sound (composeAndAttach). A reel without a timeline takes the
         * activity's (voice for reel 0, music for reel 1). Returns the reel's contents.
         */
        @JvmStatic
        suspend fun composeSoundTrack(layout: SoundTrackLayout, data: SoundTrackData?, replace: Boolean): SoundTrackData {
            var t = layout.soundTrack
            if (t == null) {
                t = if (layout.nReel == 0) layout.activity.voiceTrack else layout.activity.musicTrack
                layout.soundTrack = t
            }
            if (data != null) {
                if (replace) {
                    t.tracks.clear()
                    t.filters.clear()
                }
                t.tracks.addAll(data.tracks)
                t.filters.addAll(data.filters)
            }
            t.rebuildVisibleFilters()
            t.track = null
            layout.composeAndAttach()
            return SoundTrackData(ArrayList(t.tracks), ArrayList(t.visibleFilters))
        }
    }
}
