/*
 * Coroutine body that builds the waveform view's heights from every sound file of the timeline and
 * then resets scroll and markers. Each file's peaks are normalised by that file's own maximum,
 * smoothed over six-peak windows except at the edges, and written in order into one array of bins.
 * A histogram of those heights sets a low and a high level, and each bin is mapped into 0 to 1
 * between them and squared. The view then recomputes its zoomed heights and receives the visible
 * filters, and the timeline's scroll and markers go back to the start.
 */
package app.soundtrack.jobs;

import android.graphics.Paint;

import app.util.AppHelpers;
import com.pellania.audio.WaveformView;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

import java.util.ArrayList;
import java.util.Iterator;

public final class WaveformLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout layout;

    public WaveformLoader(SoundTrackLayout layout, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.layout = layout;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new WaveformLoader(this.layout, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WaveformLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        SoundTrackLayout layout = this.layout;
        // A missing height falls back to six handle sizes, and the local copy repeats the fallback
        // in case the layout still reports no positive height.
        if (layout.getSoundTrackHeight() <= 0) {
            layout.setSoundTrackHeight(MainActivity.handleSizePx * 6);
        }
        int soundTrackHeight = layout.getSoundTrackHeight();
        if (soundTrackHeight <= 0) {
            soundTrackHeight = MainActivity.handleSizePx * 6;
        }
        WaveformView waveform = layout.getWaveform();
        FilterTimeline soundTrack = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
        ArrayList soundFiles = soundTrack.tracks;
        FilterTimeline soundTrack2 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
        int zoomLevel = soundTrack2.zoomLevel;
        waveform.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(soundFiles, "soundFiles");
        // The first file's rate and samples per frame size the view. The list must not be empty,
        // or get(0) throws.
        Object obj2 = soundFiles.get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
        SoundFile firstFile = (SoundFile) obj2;
        waveform.viewportWidth = firstFile.sampleRate;
        waveform.totalSamples = 1024;
        waveform.samplesPerBin = firstFile.samplesPerFrame;
        waveform.mZoomLevel = zoomLevel;
        Iterator it = soundFiles.iterator();
        int rawSampleTotal = 0;
        while (it.hasNext()) {
            rawSampleTotal += ((SoundFile) it.next()).sampleCount;
        }
        int sampleTotal = AppHelpers.roundUpTo1024(rawSampleTotal);
        SoundFile lastFile = (SoundFile) kotlin.collections.CollectionsKt.last(soundFiles);
        lastFile.getClass();
        // Bins follow the total sample count and the last file's samplesPerFrame: a sampleTotal of
        // 1,048,576 gives 1024, and 4 samples per frame then give lastBin 256 and binCount 257.
        int lastBin = (sampleTotal / 1024) / lastFile.samplesPerFrame;
        int binCount = lastBin + 1;
        if (binCount >= 0) {
            int[] heights = new int[binCount];
            Iterator it2 = soundFiles.iterator();
            int peakTotal = 0;
            while (it2.hasNext()) {
                int[] filePeaks = ((SoundFile) it2.next()).peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(filePeaks);
                peakTotal += filePeaks.length;
            }
            // Surplus frames are dropped, one from the end of each file
            int surplus = peakTotal - binCount;
            Iterator it3 = soundFiles.iterator();
            int bin = 0;
            float maxSmoothed = 1.0f;
            while (it3.hasNext()) {
                float f = 0.0f;
                SoundFile file = (SoundFile) it3.next();
                int[] peakArray = file.peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(peakArray);
                int frameCount = peakArray.length;
                // With three files of 100 peaks and a binCount of 298 the surplus is 2, so the
                // first two files use 99 frames and the third uses all 100.
                if (surplus > 0) {
                    surplus--;
                    frameCount--;
                }
                int[] peaks = file.peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(peaks);
                // f is the largest peak among this file's used frames, and every height of the
                // file is divided by it; an all-zero file gives 0/0, which the int cast turns into
                // 0.
                for (int i = 0; i < frameCount; i++) {
                    float peak = peaks[i];
                    if (peak > f) {
                        f = peak;
                    }
                }
                // The first min frames, at most three, are written unsmoothed because the window
                // needs three frames before the current one, and bins carry on from where the
                // previous file stopped.
                int min = Math.min(3, peaks.length);
                for (int i = 0; i < min; i++) {
                    heights[bin] = (int) ((peaks[i] / f) * 255);
                    bin++;
                    // An earlier file may already have reached the last bin; these stay on it too.
                    if (bin >= binCount) {
                        bin = lastBin;
                    }
                }
                int innerEnd = frameCount - min;
                // Smooth the inner frames over a window of six peaks
                for (int i = min; i < innerEnd; i++) {
                    int windowSum = peaks[i - 3] + peaks[i - 2] + peaks[i - 1] + peaks[i] + peaks[i + 1] + peaks[i + 2];
                    // Dividing by min*2, which is 6 for a file with at least three peaks, averages
                    // the window: a sum of 600 with f 200 gives 600/200*255/6 = 127.5, stored as
                    // 127.
                    float smoothed = ((windowSum / f) * 255) / (min * 2);
                    // maxSmoothed keeps the largest smoothed height over all files. It is the top of the
                    // histogram scan below.
                    if (smoothed > maxSmoothed) {
                        maxSmoothed = smoothed;
                    }
                    heights[bin] = (int) smoothed;
                    bin++;
                    if (bin >= binCount) {
                        bin = lastBin;
                    }
                }
                if (bin > lastBin) {
                    bin = lastBin;
                }
                // The last min frames are also written raw, since the window reaches two frames
                // ahead.
                for (int i = innerEnd; i < frameCount; i++) {
                    heights[bin] = (int) ((peaks[i] / f) * 255);
                    bin++;
                    if (bin >= binCount) {
                        bin = lastBin;
                    }
                }
            }
            float highLevel = maxSmoothed;
            int[] histogram = new int[256];
            for (int i = 0; i < binCount; i++) {
                // For non-negative peaks each height is an index from 0 to 255, since every value
                // is a peak or a peak average scaled by the file's maximum.
                histogram[heights[i]] = histogram[heights[i]] + 1;
            }
            // Find the low and high levels from the histogram of heights
            int countBelow = 0;
            float lowLevel = 0.0f;
            // lowLevel climbs until about the lowest 5% of bins are counted: with 1000 bins it
            // stops once 50 are counted, one level above the last one added.
            while (lowLevel < 255.0f && countBelow < binCount / 20) {
                countBelow += histogram[(int) lowLevel];
                lowLevel += 1.0f;
            }
            int countAbove = 0;
            // highLevel falls from the largest smoothed height until binCount/100 bins are counted
            // or it reaches 2, and with fewer than 100 bins it stays at maxSmoothed.
            while (highLevel > 2.0f && countAbove < binCount / 100) {
                countAbove += histogram[(int) highLevel];
                highLevel -= 1.0f;
            }
            waveform.mOriginalHeights = new float[binCount];
            float range = highLevel - lowLevel;
            int i = 0;
            while (i < binCount) {
                // With lowLevel 10 and highLevel 200, a height of 105 gives 0.5 and is stored as
                // 0.25, heights at or above 200 store 1, and heights below 10 store 0.
                float level = (heights[i] - lowLevel) / range;
                float[] originalHeights = waveform.mOriginalHeights;
                kotlin.jvm.internal.Intrinsics.checkNotNull(originalHeights);
                originalHeights[i] = level > 1.0f ? 1.0f : level < 0.0f ? 0.0f : level * level;
                i++;
            }
            // A zoom level of -1 from the timeline becomes the default 2 across five levels.
            if (waveform.mZoomLevel == -1) {
                zoomLevel = 2;
            }
            waveform.mZoomLevel = zoomLevel;
            waveform.zoomLevelCount = 5;
            waveform.interpolateHeights(zoomLevel);
        }
        // Heights are zoomed once for the measured height; after the cached arrays are dropped and
        // density is set, they are zoomed again for soundTrackHeight.
        waveform.computeZoomedHeights(waveform.getMeasuredHeight());
        WaveformView waveform2 = layout.getWaveform();
        float density = layout.displayDensity;
        waveform2.mHeightsAtThisZoomLevel = null;
        waveform2.mCurrentHeights = null;
        waveform2.density = density;
        Paint paint = waveform2.timeCodePaint;
        if (paint == null) {
            // timeCodePaint is late-initialized and must exist before loading, or this throws.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTimeCodePaint");
            throw null;
        }
        // Text size scales with density, so 12 at density 2 gives 24 pixels.
        paint.setTextSize(12 * density);
        layout.getWaveform().computeZoomedHeights(soundTrackHeight);
        WaveformView waveform3 = layout.getWaveform();
        FilterTimeline soundTrack3 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
        waveform3.setSortedFilters(soundTrack3.visibleFilters);
        FilterTimeline soundTrack4 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
        // The maximum width is updated from the new content before scroll and markers are reset
        // against it.
        soundTrack4.updateMaxWidth();
        FilterTimeline soundTrack5 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack5);
        // Scroll returns to time zero before markers are clamped, and rightMarkerX is then capped
        // to the visible width.
        soundTrack5.firstVisibleX = 0;
        kotlin.jvm.internal.Intrinsics.checkNotNull(layout.getSoundTrack());
        FilterTimeline soundTrack6 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack6);
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack6.track);
        FilterTimeline soundTrack7 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack7);
        // These checks only require the timeline's track to exist, and their values are not used.
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack7.track);
        FilterTimeline filterTimeline = layout.soundTrack;
        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline);
        FilterTimeline filterTimeline2 = layout.soundTrack;
        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline2);
        filterTimeline.leftMarkerX = filterTimeline2.durationToPixels(0.0d);
        layout.clampMarkers();
        FilterTimeline soundTrack8 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack8);
        int visibleWidth = soundTrack8.getVisibleWidth();
        FilterTimeline soundTrack9 = layout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack9);
        // The right marker is capped to the visible width, so 1500 with a width of 1080 becomes
        // 1080 and a smaller value is kept.
        if (soundTrack9.rightMarkerX > visibleWidth) {
            FilterTimeline soundTrack10 = layout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack10);
            soundTrack10.rightMarkerX = visibleWidth;
        }
        return kotlin.Unit.INSTANCE;
    }
}
