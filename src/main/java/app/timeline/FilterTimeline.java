/*
 * Keeps the editing state of one reel: its clips (fades, level changes, SegmentGap gaps whose
 * lengths push later clips along, and SegmentRange ranges whose lengths are trimmed from the
 * stream), the derived visibleFilters list of clips not hidden by a split or a parent, and the
 * conversions between samples, pixels, milliseconds and seconds, where one pixel covers 1024
 * samples divided by getZoomScale. Clips go out as text through serializeFilters and come back
 * through parseFilters. They reach the native engine through pushSplitsToNative, toFloatArray and
 * getTrimRanges, each walking visibleFilters in order and shifting positions by the gaps or ranges
 * passed so far. moveActiveFilter sets preview cuts on neighbouring clips, and splitActiveFilter
 * turns those cuts into hidden originals plus new copies. Most conversions and cutRange call
 * Intrinsics.checkNotNull on track, so track must be set before they run.
 */
package app.timeline;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.pellania.audio.RawAudioInfo;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import app.soundtrack.jobs.SoundTrackActionTask;
import clips.*;


/**
 * One reel of the editor (reel 0 the voice, reel 1 the music): its sound files (tracks), its
 * filters, the decoded stream of the whole reel (track) with its player, and the positions its
 * SoundTrackLayout shows, in pixels at the current zoom.
 */
public final class FilterTimeline {
    /**
     * Static, so one monitor is shared by every FilterTimeline; rebuildVisibleFilters,
     * serializeFilters, clearFilters and reset hold it while refilling, reading or clearing
     * visibleFilters.
     */
    public static final Object lock = new Object();

    /**
     * The reel's sound files in play order; cutRange walks their sampleCount values, and
     * getTotalSamples and getTotalSeconds sum them.
     */
    public final ArrayList<SoundFile> tracks;
    /**
     * Every clip, including those hidden because they were split (splitInto set) or absorbed by
     * another clip (parent set); visibleFilters is rebuilt from it.
     */
    public final ArrayList<Clip> filters;
    /**
     * The clips of filters with neither splitInto nor parent, kept sorted by
     * rebuildVisibleFilters; nearly every position calculation in this class walks this list in
     * order.
     */
    public final ArrayList<Clip> visibleFilters;
    /**
     * Read by getVisibleWidth for the voice reel's length and start when this reel is not reel 0.
     */
    public final MainActivity activity;

    // Current single track
    public SoundFile track;
    /**
     * A sample total: when the reel's total falls below it, SoundFilesFragment clamps the
     * positions to the new length.
     */
    public int lastTotalSamples;
    /**
     * seekToMillis requires it to be set, while pausePlayback and reset skip their player steps
     * when it is null.
     */
    public AudioSource player;

    // Layout and dimensions
    public int maxWidth;
    /**
     * Pixel position that moveActiveFilter passes to getFilterOffset to learn how many gap samples
     * precede the dragged clip.
     */
    public int leftMarkerX;
    /**
     * -1 means unset; otherwise moveActiveFilter uses it as the clip start on the first move of a
     * drag, keeping the dragged width.
     */
    public int pressedX;
    public int rightMarkerX;
    /**
     * startOffset and reelOffset are written and read as the second and third '%' fields of the
     * serialized form, and added together by getTotalWidth and getVisibleWidth.
     */
    public int startOffset;
    public int reelOffset;
    /** The first pixel the waveform shows, where splitting the active filter redraws from. */
    public int firstVisibleX;
    /**
     * Compared with the currentX of moveActiveFilter to recognise the first move of a drag.
     */
    public int dragStartX;
    public int dragStartY;
    /** The sample positionFilter anchors the next filter at, or -1 for the filter's midpoint. */
    public int pendingAnchor;
    /** The samples the trimmed-out ranges (SegmentRange) remove. */
    public int trimmedTotal;

    // Modes and flags
    public int zoomLevel;
    /** The reel's index, 0 voice or 1 music, as the native engine and the undo entries know it. */
    public final int reel;
    /**
     * reset clears isEditing; pausePlayback clears isPlaying whether or not a player was active.
     */
    public boolean isEditing;
    public boolean isPlaying;
    public boolean isPlayingSelection;
    public boolean isDirty;

    /** The filter being edited. */
    public Clip activeFilter;
    /** The playback position. */
    public int playbackPos;

    /** Whether the reel had content when the editor was left (MainFragment.handleImportAction). */
    public boolean hadContent;
    /** The filters as serializeFilters wrote them at the last saveState(). */
    public String savedState;

    /**
     * Lists start empty and track and player start null, so the sample and pixel conversions fail
     * until track is assigned.
     */
    public FilterTimeline(MainActivity activity, int reel, int zoomLevel) {
        this.activity = activity;
        this.reel = reel;
        this.zoomLevel = zoomLevel;
        this.tracks = new ArrayList<>();
        this.filters = new ArrayList<>();
        this.visibleFilters = new ArrayList<>();
    }

    /**
     * Only SegmentRange entries are gathered, in list order, from both sides.
     */
    public static void mergeAdjacentGaps(SoundTrackData target, SoundTrackData source) {
        List<Clip> targetGaps = new ArrayList<>();
        for (Object item : target.filters) {
            if (item instanceof SegmentRange) {
                targetGaps.add((SegmentRange) item);
            }
        }

        List<Clip> sourceGaps = new ArrayList<>();
        for (Object item : source.filters) {
            if (item instanceof SegmentRange) {
                sourceGaps.add((SegmentRange) item);
            }
        }

        SegmentRange lastTargetGap = !targetGaps.isEmpty() ? (SegmentRange) CollectionsKt.last(targetGaps) : null;
        SegmentRange firstSourceGap = !sourceGaps.isEmpty() ? (SegmentRange) CollectionsKt.first(sourceGaps) : null;

        // When the target's last range and the source's first range start at the same sample, they
        // merge into the target's range and the source's copy is removed. Example: ranges 100–150
        // and 100–130 have lengths 50 and 30, so the target becomes 100–180. The list holds the
        // same object as target.filters, so the change lands in target.
        if (lastTargetGap != null && firstSourceGap != null && firstSourceGap.start == lastTargetGap.start) {
            int newWidth = lastTargetGap.getLength() + firstSourceGap.getLength();
            lastTargetGap.end = lastTargetGap.start + newWidth;
            source.filters.remove(firstSourceGap);
        }
    }

    /**
     * Finds the clip under a position. Bit 2 of flags forces automatic on, so ranges are skipped;
     * bit 4 forces adjusted off, so position is read as pixels and converted with pixelsToSamples.
     * cutRange passes adjusted true with flags 2, so position is a sample and only gaps and
     * ordinary clips can match.
     */
    public static Clip findFilterAt(FilterTimeline timeline, int position, boolean automatic, boolean adjusted, int flags) {
        if ((flags & 2) != 0) {
            automatic = true;
        }
        boolean adjustedMode = (4 & flags) != 0 ? false : adjusted;

        // Dereferences timeline so that a null argument fails here with NullPointerException.
        timeline.getClass();
        List<Clip> matches = new ArrayList<>();
        int targetTime = adjustedMode ? position : timeline.pixelsToSamples(position);

        int timeOffset = 0;
        for (Clip filter : timeline.visibleFilters) {
            // Each clip is shifted by the effective lengths of the gaps before it and clamped to
            // the track length; a track of 10000 samples turns a shifted end of 10400 into 10000.
            int adjStart = filter.start + timeOffset;
            SoundFile currentTrackOrNull = timeline.track;
            Intrinsics.checkNotNull(currentTrackOrNull);
            if (adjStart > currentTrackOrNull.length) {
                adjStart = currentTrackOrNull.length;
            }

            int adjEnd = filter.end + timeOffset;
            SoundFile currentTrackFileOrNull = timeline.track;
            Intrinsics.checkNotNull(currentTrackFileOrNull);
            if (adjEnd > currentTrackFileOrNull.length) {
                adjEnd = currentTrackFileOrNull.length;
            }

            // A gap matches on the half-open interval [start, end) and is tested with the offset
            // from earlier gaps only; its own length is added afterwards, for the clips that
            // follow.
            if (filter instanceof SegmentGap) {
                if (adjStart <= targetTime && targetTime < adjEnd) {
                    matches.add(filter);
                }
                timeOffset += filter.getEffectiveLength();
            } else if (filter instanceof SegmentRange && automatic) {
                continue;
            } else if (filter instanceof SegmentRange) {
                // Ranges are picked by how close their start handle is on screen
                if (Math.abs(timeline.framesToPixels(adjStart) - position) < MainActivity.handleSizePx / 2) {
                    matches.add(filter);
                    break;
                }
            } else if (targetTime >= adjStart && targetTime < adjEnd) {
                matches.add(filter);
            }
        }

        // A matched range wins over everything else; otherwise the first match in visible order is
        // returned, or null when nothing matched.
        for (Clip match : matches) {
            if (match instanceof SegmentRange) {
                return match;
            }
        }

        return matches.isEmpty() ? null : CollectionsKt.first(matches);
    }

    /**
     * Moves every clip of data by offset samples, keeping each length; nothing is clamped, so a
     * negative offset can push starts below zero.
     */
    public static void shiftFilters(SoundTrackData data, int offset) {
        for (Clip filter : data.filters) {
            filter.start += offset;
            filter.end += offset;
        }
    }

    /**
     * frames * zoom / 1024, truncated: 44100 frames give 43 px at zoom 1 and 86 px at zoom 2. The
     * track check fails when no track is set, although the track is not used in the formula.
     */
    public final int framesToPixels(int frames) {
        float zoom = this.getZoomScale();
        Intrinsics.checkNotNull(this.track);
        return (int) (frames * zoom / 1024);
    }

    /**
     * Seconds times zoom times sample rate over 1024, rounded half up: 1 s at 44100 Hz and zoom 1
     * gives 43.07 + 0.5, so 43 px.
     */
    public final int durationToPixels(double durationSec) {
        double zoom = this.getZoomScale();
        Intrinsics.checkNotNull(this.track);
        SoundFile soundFile = this.track;
        Intrinsics.checkNotNull(soundFile);
        return (int) ((durationSec * zoom * soundFile.sampleRate) / 1024 + 0.5);
    }

    public final void seekToMillis(int millis, SoundTrackActionTask task) {
        SoundFile currentTrackFile = this.track;
        Intrinsics.checkNotNull(currentTrackFile);
        // Milliseconds become a sample position, which is rounded down to a whole number of frames
        // of rawInfo's frame size. Example: 1500 ms at 44100 Hz is 66150; with a frame size of
        // 1152 that is 57 frames, so the target is 65664.
        float position = millis / 1000.0f * currentTrackFile.sampleRate;
        RawAudioInfo rawInfo = currentTrackFile.rawInfo;
        Intrinsics.checkNotNull(rawInfo);
        int frameCount = (int) (position / rawInfo.getFrameSize());
        RawAudioInfo frameInfo = currentTrackFile.rawInfo;
        Intrinsics.checkNotNull(frameInfo);
        // Align the seek position to a whole frame
        int targetFrame = frameInfo.getFrameSize() * frameCount;

        AudioSource audioSrc = this.player;
        Intrinsics.checkNotNull(audioSrc);
        // The player is stopped before any seek. If its sound file is neither decoding nor
        // converting, the seek and the task run at once on the calling thread; otherwise both go
        // to SeekWhenReady on a new thread, with a Handler bound to the main looper.
        audioSrc.stop();
        SoundFile soundFile = audioSrc.soundFile;
        if (!(soundFile.isDecoding | soundFile.isConverting)) {
            audioSrc.seekTo(targetFrame);
            task.invoke();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new SeekWhenReady(audioSrc, mainHandler, targetFrame, task)).start();
        }
    }

    /**
     * Input is clips joined by '#', then '%' startOffset '%' reelOffset '%' playbackPos. A lone " "
     * as the first part means no clips. Parsed clips are appended to the existing filters, not
     * replacing them.
     */
    public final void parseFilters(String filterString) {
        // Splits at every '%' by hand, like Kotlin's split with no limit: trailing empty parts are
        // kept, and a string without '%' gives a single part.
        Pattern pattern = Pattern.compile("%");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = pattern.matcher(filterString);
        List<String> parts;
        if (!matcher.find()) {
            parts = CollectionsKt.listOf(filterString.toString());
        } else {
            ArrayList<String> tokens = new ArrayList<>(10);
            int lastIndex = 0;
            do {
                tokens.add(filterString.subSequence(lastIndex, matcher.start()).toString());
                lastIndex = matcher.end();
            } while (matcher.find());
            tokens.add(filterString.subSequence(lastIndex, filterString.length()).toString());
            parts = tokens;
        }
        String[] filterParts = parts.toArray(new String[0]);

        // The first part is " " when serializeFilters had no clips to write; any other first part
        // is split at '#' into one string per clip.
        if (!Intrinsics.areEqual(filterParts[0], " ")) {
            CharSequence input = filterParts[0];
            Pattern subPattern = Pattern.compile("#");
            Intrinsics.checkNotNullExpressionValue(subPattern, "compile(...)");
            Intrinsics.checkNotNullParameter(input, "input");
            StringsKt.requireNonNegativeLimit(0);
            Matcher subMatcher = subPattern.matcher(input);
            List<String> subPartList;
            if (!subMatcher.find()) {
                subPartList = CollectionsKt.listOf(input.toString());
            } else {
                ArrayList<String> tokens = new ArrayList<>(10);
                int lastIndex = 0;
                do {
                    tokens.add(input.subSequence(lastIndex, subMatcher.start()).toString());
                    lastIndex = subMatcher.end();
                } while (subMatcher.find());
                tokens.add(input.subSequence(lastIndex, input.length()).toString());
                subPartList = tokens;
            }
            String[] subParts = subPartList.toArray(new String[0]);

            for (String subPart : subParts) {
                // The first character picks the type: 0 FadeIn, 1 Attenuator, 2 FadeOut, 3
                // SmoothAttenuator, 5 SegmentGap, and 4 or any other digit SegmentRange. A
                // non-digit makes parseInt throw NumberFormatException. The new clip starts zeroed
                // and Clip.parse reads the whole part string into it.
                String id = subPart.substring(0, 1);
                Intrinsics.checkNotNullExpressionValue(id, "substring(...)");
                int typeId = Integer.parseInt(id);

                Clip filter;
                switch (typeId) {
                    case 0:
                        filter = new FadeIn(0.0f, 0.0f, 0, 0);
                        break;
                    case 1:
                        filter = new Attenuator(0, 0, 0.0f);
                        break;
                    case 2:
                        filter = new FadeOut(0.0f, 0.0f, 0, 0);
                        break;
                    case 3:
                        filter = new SmoothAttenuator(0.0f, 0.0f, 0, 0);
                        break;
                    case 4:
                    default:
                        filter = new SegmentRange(0, 0);
                        break;
                    case 5:
                        filter = new SegmentGap(0, 0);
                        break;
                }

                filter.parse(subPart);
                this.filters.add(filter);
            }
        }

        // Sorting comes before the stored indexes are resolved, so parentIndex, splitIntoIndex and
        // splitFromIndex are read against the sorted list, which also includes any clips that were
        // already present.
        CollectionsKt.sortWith(this.filters, FilterComparator.INSTANCE);

        for (Clip filter : this.filters) {
            // parentIndex -1 means no parent; any other index is used without a bounds check,
            // while the two split indexes are ignored when they fall outside the list.
            if (filter.parentIndex != -1) {
                Object parentObj = this.filters.get(filter.parentIndex);
                Intrinsics.checkNotNullExpressionValue(parentObj, "get(...)");
                Clip parent = (Clip) parentObj;
                filter.parent = parent;
                parent.addChild(filter);
            }
            if (filter.splitIntoIndex >= 0 && filter.splitIntoIndex < this.filters.size()) {
                filter.splitInto = this.filters.get(filter.splitIntoIndex);
            }
            if (filter.splitFromIndex >= 0 && filter.splitFromIndex < this.filters.size()) {
                filter.splitFrom = this.filters.get(filter.splitFromIndex);
            }
        }

        // Offsets and position are read only when exactly four parts are present, and keep their old
        // values otherwise.
        if (filterParts.length == 4) {
            this.startOffset = Integer.parseInt(filterParts[1]);
            this.reelOffset = Integer.parseInt(filterParts[2]);
            this.playbackPos = Integer.parseInt(filterParts[3]);
        }

        // Drops every clip that gained a parent or a splitInto from the visible list.
        this.rebuildVisibleFilters();

        // Only visible filters are kept; their links to hidden ones are dropped
        for (Clip member : this.visibleFilters) {
            if (member.splitFrom != null) {
                // These links point at clips that are about to be discarded; clearing them leaves
                // the kept clips with no split, merge or child history.
                member.splitFrom.splitInto = null;
            }

            if (member.mergedFrom != null) {
                member.mergedFrom.splitInto = null;
            }

            if (member.children != null) {
                for (Clip childRef : member.children) {
                    childRef.parent = null;
                }
            }

            member.splitFromIndex = -1;
            member.mergedFromIndex = -1;
            member.splitFrom = null;
            member.mergedFrom = null;
            member.children = null;
        }

        // filters now holds exactly the visible clips, in sorted order, so the hidden ones from
        // the string are gone.
        this.filters.clear();
        this.filters.addAll(this.visibleFilters);
    }

    /**
     * Rebuilds the visible list from filters: a clip is visible only with no splitInto and no
     * parent. Sorting uses Clip's natural ordering and is skipped for zero or one clip. The lock
     * keeps readers such as serializeFilters from seeing the list half filled.
     */
    public final void rebuildVisibleFilters() {
        synchronized (lock) {
            this.visibleFilters.clear();
            for (Clip filter : this.filters) {
                if (filter.splitInto == null && filter.parent == null) {
                    this.visibleFilters.add(filter);
                }
            }
            if (this.visibleFilters.size() > 1) {
                Collections.sort(this.visibleFilters);
            }
        }
    }

    /**
     * This is the inverse of parseFilters. An empty clip list writes " ", so the first part is
     * never empty. Two clips A and B with offsets 10 and 20 and position 5 give "A#B%10%20%5".
     */
    public final String serializeFilters() {
        StringBuilder builder = new StringBuilder();

        synchronized (lock) {
            // Only visible clips are written, each followed by '#', so parseFilters reads back the
            // clips as they appear on screen.
            for (Clip filter : this.visibleFilters) {
                builder.append(filter.serialize());
                builder.append("#");
            }
        }

        // Drops the trailing '#'; with no clips the result is " ", the marker parseFilters checks
        // for.
        String filterList = builder.length() == 0
                ? " "
                : builder.substring(0, builder.length() - 1);
        return filterList + "%" + this.startOffset + "%" + this.reelOffset + "%" + this.playbackPos;
    }


    /**
     * Sets maxWidth to the track length in pixels at the current zoom; it does nothing without a
     * track and keeps its value until called again after the zoom or the length changes.
     */
    public final void updateMaxWidth() {
        if (this.track != null) {
            this.maxWidth = this.framesToPixels(this.track.length);
        }
    }

    /**
     * A pendingAnchor of -1 means none, and the anchor becomes the midpoint, so 100–300 gives
     * 200. Otherwise it is the pending position minus the gaps before it.
     */
    public final void positionFilter(Clip filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        if (!(this.pendingAnchor == -1)) {
            // pendingAnchor is in samples; it goes to pixels for getFilterOffset, which works in
            // samples again and returns the effective length of the gaps before it. Example:
            // anchor 5000 behind a gap of effective length 1000 stores 4000.
            int filterOffset = this.getFilterOffset(this.framesToPixels(this.pendingAnchor));
            filter.anchor = this.pendingAnchor - filterOffset;
        } else {
            filter.anchor = (filter.start + filter.end) / 2;
        }
    }

    /**
     * Moves the active filter to the sample span currentX–nextX, measured along the reel with gaps
     * included, and recomputes preview cuts on the other visible clips. Cuts are worked out from
     * each clip's own start and end, which are not changed, so every call overwrites the previous
     * preview.
     */
    public final void moveActiveFilter(int currentX, int nextX) {
        int filterOffset = this.getFilterOffset(this.leftMarkerX);
        int currentMoveX;
        int nextMoveX;
        // On the first move of a drag, with pressedX set, the start is pressedX and the end keeps
        // the dragged width, nextX - currentX. Otherwise both ends lose the gap samples that
        // getFilterOffset finds before leftMarkerX.
        if (currentX == this.dragStartX && this.pressedX != -1) {
            currentMoveX = this.pressedX;
            nextMoveX = nextX - currentX + currentMoveX;
        } else {
            currentMoveX = currentX - filterOffset;
            nextMoveX = nextX - filterOffset;
        }

        if (currentMoveX < 0) {
            currentMoveX = 0;
        }

        Intrinsics.checkNotNull(this.track);
        if (nextMoveX > this.track.length) {
            nextMoveX = this.track.length;
        }

        Clip draggedClip = this.activeFilter;
        Intrinsics.checkNotNull(draggedClip);
        draggedClip.start = currentMoveX;
        draggedClip.end = nextMoveX;

        // minBound and maxBound widen the span to include the anchor, so a clip lying between the
        // anchor and the span still counts as covered.
        int minBound = this.activeFilter.start;
        if (minBound > this.activeFilter.anchor) {
            minBound = this.activeFilter.anchor;
        }
        int maxBound = this.activeFilter.end;
        if (maxBound < this.activeFilter.anchor) {
            maxBound = this.activeFilter.anchor;
        }

        // A dragged gap cuts ordinary clips only, leaving other gaps and ranges alone; where its
        // start falls against each clip's midpoint picks the cut.
        if (this.activeFilter instanceof SegmentGap) {
            for (Clip nextCandidate : this.visibleFilters) {
                if (nextCandidate != this.activeFilter && !(nextCandidate instanceof SegmentGap) && !(nextCandidate instanceof SegmentRange)) {
                    int spanMid = (nextCandidate.start + nextCandidate.end) / 2;
                    // Gap start after the clip start but before its midpoint: the clip keeps its
                    // first part and the rest is passed as the second cut. Clip 1000–2000 with the
                    // gap at 1200 keeps 200 samples, so the cut is 800.
                    if (this.activeFilter.start < spanMid && this.activeFilter.start > nextCandidate.start) {
                        int keptLength = this.activeFilter.start - nextCandidate.start;
                        int maxKept = nextCandidate.getLength();
                        if (keptLength < 0) {
                            keptLength = 0;
                        } else if (keptLength > maxKept) {
                            keptLength = maxKept;
                        }
                        int clipLength = nextCandidate.getLength();
                        nextCandidate.setCuts(0, clipLength - keptLength);
                    } else if (this.activeFilter.start < spanMid) {
                        nextCandidate.setCuts(0, 0);
                    } else {
                        // Gap start at or past the midpoint: the cut is the part from the gap
                        // start to the clip end, clamped to 0..length. Gap at 1700 on clip
                        // 1000–2000 gives 300; a gap past the end gives 0.
                        int endCut = nextCandidate.end - this.activeFilter.start;
                        int maxCut = nextCandidate.getLength();
                        if (endCut < 0) {
                            endCut = 0;
                        } else if (endCut > maxCut) {
                            endCut = maxCut;
                        }
                        nextCandidate.setCuts(0, endCut);
                    }
                }
            }
        } else {
            for (Clip nextCandidate : this.visibleFilters) {
                if (nextCandidate != this.activeFilter && !(nextCandidate instanceof SegmentGap)) {
                    if (nextCandidate instanceof SegmentRange) {
                        // A range whose start lies inside the dragged span gets cutStart equal to
                        // its full length; splitActiveFilter treats that as fully cut.
                        if (nextCandidate.start >= this.activeFilter.start && nextCandidate.start <= this.activeFilter.end) {
                            nextCandidate.cutStart = nextCandidate.getLength();
                        } else {
                            nextCandidate.cutStart = 0;
                        }
                    } else if (nextCandidate.start >= minBound && nextCandidate.end <= maxBound) {
                        nextCandidate.setCuts(0, nextCandidate.getLength());
                    } else if (nextCandidate.start < this.activeFilter.anchor) {
                        int tailCut = nextCandidate.end - currentMoveX;
                        if (tailCut < 0) {
                            tailCut = 0;
                        }
                        nextCandidate.setCuts(0, tailCut);
                    } else if (nextCandidate.start > this.activeFilter.anchor) {
                        int startCut = nextMoveX - nextCandidate.start;
                        if (startCut < 0) {
                            startCut = 0;
                        }
                        nextCandidate.setCuts(startCut, 0);
                    }
                }
            }
        }

    }

    /**
     * Sets trimmedTotal to the total length of the visible ranges and shortens the track by it.
     * Example: original 441000 with ranges of 1000 and 2000 gives length 438000. It has no null
     * check, so a missing track throws NullPointerException.
     */
    public final void updateTotalLength() {
        this.trimmedTotal = 0;

        for (Clip element : this.visibleFilters) {
            if (element instanceof SegmentRange) {
                this.trimmedTotal += element.getLength();
            }
        }

        this.track.length = this.track.originalLength - this.trimmedTotal;
    }

    /**
     * Sends one start/end pair per gap to the native engine for this reel, in source positions:
     * ranges passed so far add their length back, and gaps add nothing. A gap at 1000–1500 after a
     * range of 200 becomes the pair 1200–1700.
     */
    public final void pushSplitsToNative() {
        ArrayList<Clip> visible = this.visibleFilters;
        int rangeCount = 0;

        for (Clip filter : visible) {
            if (filter instanceof SegmentGap) {
                ++rangeCount;
            }
        }

        int[] splits = new int[rangeCount * 2];
        int sourceTotal = 0;
        int splitIndex = 0;
        int prevOrigEnd = -1;
        int prevEnd = -1;

        for (int i = 0; i < visible.size(); i++) {
            Clip filter = visible.get(i);

            if (filter instanceof SegmentRange) {
                sourceTotal += SegmentRange.lengthOf((SegmentRange) filter);
            } else if (filter instanceof SegmentGap) {
                int currentOrigEnd = filter.start + sourceTotal;

                // A gap starting where the previous one started extends that split
                if (splitIndex > 0 && currentOrigEnd == prevEnd) {
                    int combinedSourceLen = filter.getEffectiveLength() + (prevOrigEnd - prevEnd);
                    splits[(splitIndex - 1) * 2] = prevEnd;
                    splits[(splitIndex - 1) * 2 + 1] = prevEnd + combinedSourceLen;
                } else {
                    int start = filter.start + sourceTotal;
                    int end = filter.end + sourceTotal;
                    splits[splitIndex * 2] = start;
                    splits[splitIndex * 2 + 1] = end;
                    prevOrigEnd = end;
                    prevEnd = start;
                    ++splitIndex;
                }
            }
        }

        JNI.companion.updateSplitsArray(splits, rangeCount, this.reel);
    }

    /**
     * Turns the cuts left by moveActiveFilter into structure, skipping gaps and clips without
     * cuts. A fully cut clip becomes a hidden child of the active filter; a fully cut range is
     * only un-cut unless deleteEmpty is set, in which case it also becomes a child. A partly cut
     * clip is hidden behind a cut-free copy spanning its effective start to end.
     */
    public final ArrayList<Clip> splitActiveFilter(Clip currentActiveFilter, boolean deleteEmpty) {
        Intrinsics.checkNotNullParameter(currentActiveFilter, "currentActiveFilter");
        ArrayList rightSideFilters = new ArrayList();

        for (Clip filter : this.visibleFilters) {
            if (filter instanceof SegmentGap) {
                continue;
            }

            if (filter.cutStart == 0 && filter.cutEnd == 0) {
                continue;
            }

            int filterWidth = filter.getLength();
            if (filter.cutStart + filter.cutEnd >= filterWidth) {
                if (filter instanceof SegmentRange) {
                    filter.cutStart = 0;
                    if (deleteEmpty) {
                        filter.parent = currentActiveFilter;
                        currentActiveFilter.addChild(filter);
                    }
                } else {
                    filter.parent = currentActiveFilter;
                    currentActiveFilter.addChild(filter);
                }
            } else {
                Clip rightFilter = filter.copy();
                rightFilter.splitFrom = filter;
                rightFilter.start = filter.getEffectiveStart();
                rightFilter.end = filter.getEffectiveEnd();
                rightFilter.cutStart = 0;
                rightFilter.cutEnd = 0;

                rightSideFilters.add(rightFilter);

                filter.splitInto = rightFilter;
                filter.cutStart = 0;
                filter.cutEnd = 0;
            }
        }

        // The copies join filters before the rebuild, so the visible list shows the copies and no
        // longer shows the originals or the absorbed clips.
        if (!rightSideFilters.isEmpty()) {
            this.filters.addAll(rightSideFilters);
        }

        this.rebuildVisibleFilters();

        // The caller gets the new copies followed by the active filter as the last element.
        rightSideFilters.add(currentActiveFilter);

        return rightSideFilters;
    }

    /**
     * filters is cleared outside the lock; only the visible list is cleared while holding it.
     */
    public final void clearFilters() {
        this.filters.clear();
        synchronized (lock) {
            this.visibleFilters.clear();
        }
    }

    /**
     * Emits 8 floats per clip: a type code (0 FadeIn, 1 Attenuator, 2 FadeOut, 3
     * SmoothAttenuator), start and end, up to four levels, and zero padding. Positions are shifted by
     * the effective length of earlier gaps. An Attenuator at 100–200 with level 0.5 after a
     * 50-sample gap gives 1, 150, 250, 0.5, 0.5, 0, 0, 0.
     */
    public final float[] toFloatArray() {
        ArrayList<Float> splits = new ArrayList<>();
        int sourceTotal = 0;

        for (Clip filter : this.visibleFilters) {
            if (filter instanceof SegmentGap) {
                // A gap adds its effective length to the shift of every later clip. Clips of zero
                // effective length, and ranges of any length, produce nothing.
                sourceTotal += filter.getEffectiveLength();
            } else if (filter.getEffectiveLength() != 0) {
                if (filter instanceof Attenuator) {
                    Attenuator typedFilter = (Attenuator) filter;

                    splits.add(1.0F);
                    splits.add((float) filter.getEffectiveStart() + sourceTotal);
                    splits.add((float) filter.getEffectiveEnd() + sourceTotal);
                    splits.add(typedFilter.level);
                    splits.add(typedFilter.level);
                    splits.add(0.0F);
                    splits.add(0.0F);
                    splits.add(0.0F);
                } else if (filter instanceof SmoothAttenuator) {
                    SmoothAttenuator typedFilter = (SmoothAttenuator) filter;
                    // The SmoothAttenuator's applied gains and fades are refreshed by updateLevels
                    // before they are read.
                    typedFilter.updateLevels();

                    splits.add(3.0F);
                    splits.add((float) filter.getEffectiveStart() + sourceTotal);
                    splits.add((float) filter.getEffectiveEnd() + sourceTotal);
                    splits.add(typedFilter.appliedStartGain);
                    splits.add(typedFilter.appliedEndGain);
                    splits.add(typedFilter.appliedFadeIn);
                    splits.add(typedFilter.appliedFadeOut);
                    splits.add(0.0F);
                } else if (filter instanceof FadeIn) {
                    FadeIn typedFilter = (FadeIn) filter;

                    splits.add(0.0F);
                    splits.add((float) filter.getEffectiveStart() + sourceTotal);
                    splits.add((float) filter.getEffectiveEnd() + sourceTotal);
                    splits.add(typedFilter.startLevel);
                    splits.add(typedFilter.endLevel);
                    splits.add(0.0F);
                    splits.add(0.0F);
                    splits.add(0.0F);
                } else if (filter instanceof FadeOut) {
                    FadeOut typedFilter = (FadeOut) filter;

                    splits.add(2.0F);
                    splits.add((float) filter.getEffectiveStart() + sourceTotal);
                    splits.add((float) filter.getEffectiveEnd() + sourceTotal);
                    splits.add(typedFilter.startLevel);
                    splits.add(typedFilter.endLevel);
                    splits.add(0.0F);
                    splits.add(0.0F);
                    splits.add(0.0F);
                }
            }
        }

        float[] result = new float[splits.size()];
        int index = 0;
        for (Float value : splits) {
            result[index++] = value.floatValue();
        }

        return result;
    }

    /**
     * Returns start, end pairs for each visible range, with each start moved by the lengths of
     * earlier ranges. Ranges at 1000 (length 500) and 3000 (length 200) give 1000, 1500, 3500,
     * 3700; with no ranges the array is empty.
     */
    public final int[] getTrimRanges() {
        ArrayList<Integer> trimRanges = new ArrayList<>();
        int sourceTotal = 0;

        for (Clip filter : this.visibleFilters) {
            if (filter instanceof SegmentRange) {
                SegmentRange typedFilter = (SegmentRange) filter;
                int duration = SegmentRange.lengthOf(typedFilter);
                int start = typedFilter.start + sourceTotal;
                trimRanges.add(start);
                trimRanges.add(start + duration);
                sourceTotal += duration;
            }
        }

        int size = trimRanges.size();
        int[] result;

        if (size > 0) {
            result = new int[size];

            for (int i = 0; i < size; i++) {
                result[i] = trimRanges.get(i).intValue();
            }
        } else {
            result = new int[0];
        }

        return result;
    }

    // Builds the tracks and filters covering the section between start and end
    public final SoundTrackData cutRange(int start, int end) {
        // A section whose ends land on the same pixel at the current zoom, or whose end is before
        // its start, gives empty data: at zoom 1 the samples 0 and 1000 are both pixel 0.
        if (this.framesToPixels(start) != this.framesToPixels(end) && end >= start) {
            ArrayList<Clip> filters = new ArrayList<>();
            int totalGapBefore = 0;
            int totalGapInside = 0;
            int leftCutOffset = 0;
            boolean isFullyInside = false;

            for (Clip clip : this.visibleFilters) {
                // Positions are shifted by the lengths of the gaps seen so far and clamped to the
                // track length, as in findFilterAt.
                int startValue = clip.start + totalGapBefore;
                SoundFile trackFileStart = this.track;
                Intrinsics.checkNotNull(trackFileStart);
                if (startValue > trackFileStart.length) {
                    startValue = trackFileStart.length;
                }

                int endValue = clip.end + totalGapBefore;
                SoundFile trackFileEnd = this.track;
                Intrinsics.checkNotNull(trackFileEnd);
                if (endValue > trackFileEnd.length) {
                    endValue = trackFileEnd.length;
                }

                if (clip instanceof SegmentRange) {
                    // Ranges before the section add to leftCutOffset; ranges starting at or after
                    // end are left out; ranges inside are copied at their unshifted start and
                    // their lengths summed into totalGapInside.
                    if (startValue < start) {
                        leftCutOffset += SegmentRange.lengthOf((SegmentRange) clip);
                    } else if (startValue >= end) {
                        SegmentRange.lengthOf((SegmentRange) clip);
                    } else {
                        int newEndPosition = clip.start + SegmentRange.lengthOf((SegmentRange) clip);
                        filters.add(new SegmentRange(clip.start, newEndPosition));
                        totalGapInside += SegmentRange.lengthOf((SegmentRange) clip);
                    }
                } else if (!(startValue < start) && !(endValue > end)) {
                    // An Attenuator whose level is exactly 1.0 is left out of the section.
                    boolean keepClip = !(clip instanceof Attenuator) || ((Attenuator) clip).level != 1.0F;
                    if (keepClip) {
                        filters.add(clip);
                    }
                }

                if (clip instanceof SegmentGap) {
                    totalGapBefore += clip.getLength();

                    // When start–end sits inside a single gap, the section is marked as pure gap
                    // and the result has no tracks, only one SegmentGap from 0 to end - start.
                    if (start >= startValue && end <= endValue) {
                        isFullyInside = true;
                    }
                }
            }

            if (isFullyInside) {
                SegmentGap fullRangePlaceholder = new SegmentGap(0, end - start);
                ArrayList tracksList = new ArrayList();
                ArrayList filtersList = new ArrayList();
                filtersList.add(fullRangePlaceholder);
                return new SoundTrackData(tracksList, filtersList);
            } else {
                // Both ends become source positions, and tracks are counted by where their running
                // totals fall. Example: tracks of 1000, 2000 and 3000 with source start 1500 and
                // end 3500 give one track wholly before the start (trackStartOffset 1000) and two
                // ending before the end, so tracks 1 and 2 are taken, 5000 samples in all.
                int startIndex = this.toSourceIndex(start);
                int endIndex = this.toSourceIndex(end);
                ArrayList<SoundFile> sourceTracks = this.tracks;
                int trackStartOffset = 0;
                int currentElapsed = 0;
                int affectedCount = 0;
                int endAffectedCount = 0;

                for (SoundFile track : sourceTracks) {
                    currentElapsed += track.sampleCount;
                    if (startIndex >= currentElapsed) {
                        trackStartOffset += track.sampleCount;
                        ++affectedCount;
                    }

                    if (endIndex > currentElapsed) {
                        ++endAffectedCount;
                    }
                }

                // Both counts are clamped to valid track indexes, so a section past the last track
                // still takes the last track.
                int safeStart = affectedCount;
                int lastTrackIndex = CollectionsKt.getLastIndex(sourceTracks);

                if (affectedCount < 0) {
                    safeStart = 0;
                } else if (affectedCount > lastTrackIndex) {
                    safeStart = lastTrackIndex;
                }

                int safeEnd = endAffectedCount;
                int lastIndexEnd = CollectionsKt.getLastIndex(sourceTracks);

                if (endAffectedCount < 0) {
                    safeEnd = 0;
                } else if (endAffectedCount > lastIndexEnd) {
                    safeEnd = lastIndexEnd;
                }

                ArrayList<SoundFile> affectedTracks = new ArrayList();
                int k = safeStart;

                for (int endExclusive = safeEnd + 1; k < endExclusive; ++k) {
                    affectedTracks.add(sourceTracks.get(k));
                }

                int totalSourceLength = 0;

                for (SoundFile t : affectedTracks) {
                    totalSourceLength += t.sampleCount;
                }

                SegmentRange prefixFilter = null;
                // prefixFilter trims the audio before the section; with startIndex 1500 it is
                // 0–1500 until its end is reduced by trackStartOffset below.
                if (startIndex > 0) {
                    prefixFilter = new SegmentRange(0, startIndex);
                }

                int prefixLength = prefixFilter != null ? prefixFilter.getLength() : 0;
                // Continuing the example with no ranges inside: firstTrackEnd is 3500 - 0 - 1500 =
                // 2000 and firstTrackLength is 5000 - 0 - (1500 - 1000) = 4500, so the suffix
                // range is 2000–4500.
                int firstTrackEnd = endIndex - totalGapInside - prefixLength;
                int firstTrackLength = totalSourceLength - totalGapInside - (prefixLength - trackStartOffset);
                SegmentRange suffixFilter = null;

                if (firstTrackLength - firstTrackEnd > 0) {
                    suffixFilter = new SegmentRange(firstTrackEnd, firstTrackLength);
                }

                int suffixLength = suffixFilter != null ? suffixFilter.getLength() : 0;
                int audioCompensation = totalSourceLength - (prefixLength + suffixLength + totalGapInside);
                // A gap that covers the section start and was not kept whole gets a partial gap at
                // the head, from the earlier gap total plus its end minus start. With no earlier
                // gaps, a gap at 900–1200 and start 1000 gives 0–200.
                Clip startClipBoundary = findFilterAt(this, start, false, true, 2);
                Clip gapBoundaryAtStart = null;

                if (startClipBoundary != null && startClipBoundary instanceof SegmentGap
                        && !filters.contains(startClipBoundary)) {
                    int overlapRemaining = getSilenceBefore(startClipBoundary.start) + startClipBoundary.end - start;
                    if (overlapRemaining > 0) {
                        gapBoundaryAtStart = new SegmentGap(0, overlapRemaining);
                    }
                }

                // A gap covering the section end gets a partial gap placed at audioCompensation,
                // as long as end reaches past that gap's shifted start.
                Clip endClipBoundary = findFilterAt(this, end, false, true, 2);
                Clip gapBoundaryAtEnd = null;

                if (endClipBoundary != null && endClipBoundary instanceof SegmentGap
                        && !filters.contains(endClipBoundary)) {
                    int remainderAfterEnd = end - (getSilenceBefore(endClipBoundary.start) + endClipBoundary.start);
                    if (remainderAfterEnd > 0) {
                        gapBoundaryAtEnd = new SegmentGap(audioCompensation, audioCompensation + remainderAfterEnd);
                    }
                }

                // Kept clips are replaced by copies, so editing the returned section leaves this
                // timeline's clips untouched.
                ArrayList<Clip> safeCopyFilters = new ArrayList<>(filters);
                filters.clear();

                for (Clip currentClip : safeCopyFilters) {
                    Clip deepCopy = currentClip.copy();
                    filters.add(deepCopy);
                }

                if (prefixFilter != null) {
                    // The prefix end is moved back by trackStartOffset, and each kept clip is
                    // shifted using this reduced prefix length, keeping its own length.
                    prefixFilter.end -= trackStartOffset;

                    for (Clip finalClip : filters) {
                        int frameLength = finalClip.getLength();
                        finalClip.start = finalClip.start + leftCutOffset - prefixFilter.getLength() - trackStartOffset;
                        finalClip.end = finalClip.start + frameLength;
                    }
                }

                if (prefixFilter != null && prefixFilter.getLength() <= 0) {
                    prefixFilter = null;
                }
                if (suffixFilter != null && suffixFilter.getLength() <= 0) {
                    suffixFilter = null;
                }

                SoundFile currentTrackEnd = this.track;
                Intrinsics.checkNotNull(currentTrackEnd);

                // An end past the track length adds the overflow as a gap. It extends the end gap
                // if there is one, or a trailing kept gap; otherwise a new gap starts at a
                // trailing range's start when that lies within 512 samples of track length minus
                // the kept gap lengths, or else at that value. Track 10000, end 10300, no kept
                // gaps: gap 10000–10300.
                if (end >= currentTrackEnd.length) {
                    int finalOffset = 0;
                    for (Clip finalClip : filters) {
                        if (finalClip instanceof SegmentGap) {
                            finalOffset += finalClip.getLength();
                        }
                    }

                    int overflow = end - currentTrackEnd.length;
                    if (gapBoundaryAtEnd != null) {
                        gapBoundaryAtEnd.end += overflow;
                    } else {
                        int adjustedOffset = currentTrackEnd.length - finalOffset;
                        Clip tailSourceClip = null;
                        if (!filters.isEmpty()) {
                            tailSourceClip = filters.get(CollectionsKt.getLastIndex(filters));
                        }

                        if (tailSourceClip instanceof SegmentGap) {
                            SegmentGap clipGap = (SegmentGap) tailSourceClip;
                            clipGap.end += overflow;
                        } else if (tailSourceClip instanceof SegmentRange) {
                            int offsetBase = ((SegmentRange) tailSourceClip).start;
                            int tailGapStart = (Math.abs(offsetBase - adjustedOffset) < 512) ? offsetBase : adjustedOffset;
                            gapBoundaryAtEnd = new SegmentGap(tailGapStart, tailGapStart + overflow);
                        } else {
                            gapBoundaryAtEnd = new SegmentGap(adjustedOffset, adjustedOffset + overflow);
                        }
                    }
                }

                // Order of the result: head gap, prefix range, kept clips, end gap, suffix range;
                // the tracks are the same SoundFile objects held in tracks.
                ArrayList finalFiltersList = new ArrayList();
                if (gapBoundaryAtStart != null) finalFiltersList.add(gapBoundaryAtStart);
                if (prefixFilter != null) finalFiltersList.add(prefixFilter);

                for (Clip forwardClip : filters) {
                    finalFiltersList.add(forwardClip);
                }

                if (gapBoundaryAtEnd != null) finalFiltersList.add(gapBoundaryAtEnd);
                if (suffixFilter != null) finalFiltersList.add(suffixFilter);

                return new SoundTrackData(affectedTracks, finalFiltersList);
            }
        } else {
            return new SoundTrackData(new ArrayList(), new ArrayList());
        }
    }

    /**
     * Uses the trimmed length: 88200 samples at 44100 Hz give 2.0 s, whereas getTotalSeconds sums
     * original lengths.
     */
    public final float getDurationSeconds() {
        Intrinsics.checkNotNull(this.track);
        float length = this.track.length;
        Intrinsics.checkNotNull(this.track);
        float sampleRate = this.track.sampleRate;
        return length / (1 * sampleRate);
    }

    /**
     * Stores the text form of the visible clips and offsets, for later comparison or restoring.
     */
    public final void saveState() {
        this.savedState = this.serializeFilters();
    }

    /** Samples of the reel stream to seconds: 88200 at 44100 Hz give 2.0. */
    public final float framesToSeconds(int frames) {
        Intrinsics.checkNotNull(this.track);
        return frames / (float) this.track.sampleRate;
    }

    public final boolean hasTracks() {
        return !this.tracks.isEmpty();
    }

    /**
     * Levels 0 to 3 give 2, 1, 0.5 and 0.25; any other level, negative ones included, gives 0.125.
     * At level 1 a pixel is 1024 samples, and at 0.125 it is 8192.
     */
    public final float getZoomScale() {
        switch (this.zoomLevel) {
            case 0:
                return 2.0f;
            case 1:
                return 1.0f;
            case 2:
                return 0.5f;
            case 3:
                return 0.25f;
            default:
                return 0.125f;
        }
    }

    /**
     * For reel 0 (the voice) this is maxWidth. Otherwise it is capped by the offsets plus the voice span.
     */
    public final int getVisibleWidth() {
        int width;
        if (this.reel == 0) {
            width = this.maxWidth;
        } else {
            MainActivity act = this.activity;
            Intrinsics.checkNotNull(act);
            int voiceLength = act.getVoiceLength();
            int voiceStart = act.getVoiceStart();
            // Example: offsets 100 and 50 with voice length 2000 and voice start 500 give 1650,
            // used only when it is not above maxWidth.
            int voiceTotal = startOffset + reelOffset + (voiceLength - voiceStart);
            width = this.maxWidth;
            if (voiceTotal <= width) {
                width = voiceTotal;
            }
        }
        return width;
    }

    /**
     * Returns, in samples, the effective length of the gaps that end at or before the sample under
     * xCoord, each end shifted by the gaps before it. Gaps at 1000–1500 (500) and 3000–3200 with x
     * = 2 at zoom 1 (sample 2048) give 500, because 2048 is past 1500 but before 3500.
     */
    public final int getFilterOffset(int xCoord) {
        int currentSample = this.pixelsToSamples(xCoord);
        int totalOffset = 0;
        for (Clip clip : this.visibleFilters) {
            if (clip instanceof SegmentGap) {
                if (currentSample < clip.end + totalOffset) {
                    return totalOffset;
                } else {
                    totalOffset += clip.getEffectiveLength();
                }
            }
        }
        return totalOffset;
    }

    /**
     * Sums the effective lengths of gaps whose unshifted start is before samplePosition; a
     * position equal to a gap's start does not count that gap.
     */
    public final int getSilenceBefore(int samplePosition) {
        int offset = 0;
        for (Clip clip : this.visibleFilters) {
            if (clip instanceof SegmentGap) {
                if (samplePosition <= clip.start) return offset;
                offset += clip.getEffectiveLength();
            }
        }
        return offset;
    }

    /**
     * Sum of the two offsets, with no track length added.
     */
    public final int getTotalWidth() {
        return startOffset + reelOffset;
    }

    // Maps a timeline position to the source position: gaps before it are removed, cut ranges added back
    public final int toSourceIndex(int targetIndex) {
        int sourceTotal = 0;
        int rangeTotal = 0;
        boolean found = false;
        int start = -1;

        // Stops at the first clip starting at or after the target, and then the target itself is
        // used. A target inside a gap snaps to that gap's shifted start. Example: gap 1000–1500
        // and target 2000 give 2000 - 500 = 1500; target 1200 gives 1000.
        for (Clip clip : visibleFilters) {
            start = clip.start + sourceTotal;
            int end = clip.end + sourceTotal;
            if (start < targetIndex) {
                if (clip instanceof SegmentGap && start <= targetIndex && targetIndex < end) {
                    found = true;
                    break;
                }
                if (clip instanceof SegmentGap) {
                    sourceTotal += clip.getLength();
                } else if (clip instanceof SegmentRange) {
                    rangeTotal += SegmentRange.lengthOf((SegmentRange) clip);
                }
            } else {
                start = -1;
                break;
            }
        }

        if (!found) {
            start = -1;
        }

        if (start == -1) {
            start = targetIndex;
        }

        return start - sourceTotal + rangeTotal;
    }

    /**
     * Uses each track's originalLength, so trims are ignored in this total.
     */
    public final float getTotalSeconds() {
        float totalSeconds = 0.0f;
        for (SoundFile soundFile : tracks) {
            totalSeconds += soundFile.originalLength / (soundFile.sampleRate * 1.0F);
        }
        return totalSeconds;
    }

    /**
     * Uses each track's current length, so trims applied through updateTotalLength are counted.
     */
    public final int getTotalSamples() {
        int totalSamples = 0;
        for (SoundFile soundFile : tracks) {
            totalSamples += soundFile.length;
        }
        return totalSamples;
    }

    /**
     * Total effective length of the visible gaps, in samples.
     */
    public final int getSilenceTotal() {
        int totalSilence = 0;
        for (Clip clip : visibleFilters) {
            if (clip instanceof SegmentGap) {
                totalSilence += clip.getEffectiveLength();
            }
        }
        return totalSilence;
    }

    /**
     * Synchronized on this timeline, not on the static lock. The AudioTrack is paused only when
     * the player reports playing; isPlaying is cleared in every case.
     */
    public final synchronized void pausePlayback() {
        AudioSource player = this.player;
        if (player != null && player.isPlaying()) {
            AudioSource active = this.player;
            Intrinsics.checkNotNull(active);
            if (active.isPlaying()) {
                AudioTrack audioTrack = active.audioTrack;
                Intrinsics.checkNotNull(audioTrack);
                audioTrack.pause();
                active.playing = false;
            }
        }
        isPlaying = false;
    }

    /**
     * 1000 px at 44100 Hz and zoom 1 gives 23220 ms.
     */
    public final int pixelsToMillis(int pixels) {
        double zoom = this.getZoomScale();
        Intrinsics.checkNotNull(this.track);
        Intrinsics.checkNotNull(this.track);
        return (int) (1024 * 1000.0 * pixels / (this.track.sampleRate * zoom) + 0.5);
    }

    /**
     * pixels * 1024 / zoom, truncated: 10 px at zoom 0.5 give 20480 samples.
     */
    public final int pixelsToSamples(int pixels) {
        float zoom = this.getZoomScale();
        Intrinsics.checkNotNull(this.track);
        return (int) (pixels * 1024 / zoom);
    }

    /**
     * 43 px at 44100 Hz and zoom 1 give 44032 samples, just under one second.
     */
    public final float pixelsToSeconds(int pixels) {
        float zoom = this.getZoomScale();
        Intrinsics.checkNotNull(this.track);
        Intrinsics.checkNotNull(this.track);
        return (float) (pixels * 1024) / (this.track.sampleRate * zoom);
    }

    /** Whether the timeline holds any filter (MainFragmentAction asks before an import). */
    public final boolean isNotEmpty() {
        return !filters.isEmpty();
    }

    /**
     * Empties tracks and the clip lists, drops the current track's decoded arrays, and stops the
     * player and releases its AudioTrack, though the player object stays assigned. Offsets and
     * position go back to 0; zoom, savedState and maxWidth are left as they are.
     */
    public final void reset() {
        this.tracks.clear();
        if (this.track != null) {
            this.track.frameOffsets = null;
            this.track.frameLengths = null;
            this.track.peaks = null;
            this.track.samples = null;
        }

        AudioSource player = this.player;
        if (player != null) {
            player.stop();
            AudioTrack audioTrack = player.audioTrack;
            if (audioTrack != null) {
                audioTrack.release();
            }

            player.audioTrack = null;
            ((Buffer) player.buffer).clear();
        }

        this.track = null;
        this.isEditing = false;
        this.startOffset = 0;
        this.reelOffset = 0;
        this.playbackPos = 0;

        this.filters.clear();
        synchronized (lock) {
            this.visibleFilters.clear();
        }
    }

    /**
     * Removes the preview cuts from visible clips only, undoing a moveActiveFilter preview without
     * the split that splitActiveFilter would make.
     */
    public final void clearFilterOffsets() {
        for (Clip clip : this.visibleFilters) {
            clip.cutStart = 0;
            clip.cutEnd = 0;
        }
    }
}
