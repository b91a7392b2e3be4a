package app.soundtrack.jobs;

import android.graphics.Paint;

import com.bumptech.glide.e_2;
import com.pellania.audio.WaveformView;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.timeline.FilterTimeline;
import app.timeline.SoundFile;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Coroutine body that builds normalized waveform heights from every sound file's peaks, then
 * resets zoom, paint, filters and scroll state.
 */
public final class WaveformLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout layout;

    public WaveformLoader(SoundTrackLayout soundTrackLayout, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.layout = soundTrackLayout;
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
        SoundTrackLayout soundTrackLayout = this.layout;
        // An unset or non-positive height falls back to six handle sizes. The second check covers
        // a setter that does not keep the value.
        if (soundTrackLayout.getSoundTrackHeight() <= 0) {
            soundTrackLayout.setSoundTrackHeight(MainActivity.handleSizePx * 6);
        }
        int soundTrackHeight = soundTrackLayout.getSoundTrackHeight();
        if (soundTrackHeight <= 0) {
            soundTrackHeight = MainActivity.handleSizePx * 6;
        }
        WaveformView waveform = soundTrackLayout.getWaveform();
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack);
        ArrayList arrayList = soundTrack.tracks;
        FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
        int i6 = soundTrack2.zoomLevel;
        waveform.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "soundFiles");
        // The first file's rate and samples per frame size the view. The list must not be empty,
        // or get(0) throws.
        Object obj2 = arrayList.get(0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(obj2, "get(...)");
        SoundFile soundFile = (SoundFile) obj2;
        waveform.viewportWidth = soundFile.sampleRate;
        waveform.totalSamples = 1024;
        waveform.samplesPerBin = soundFile.samplesPerFrame;
        waveform.mZoomLevel = i6;
        Iterator it = arrayList.iterator();
        int i7 = 0;
        while (it.hasNext()) {
            i7 += ((SoundFile) it.next()).sampleCount;
        }
        int sampleTotal = e_2.L(i7);
        SoundFile soundFile2 = (SoundFile) kotlin.collections.CollectionsKt.last(arrayList);
        soundFile2.getClass();
        // Bin count comes from the total samples over 1024 over the last file's samplesPerFrame,
        // plus one. For example, 2,048,000 samples and 2 per frame give 1000, so 1001 bins.
        int i8 = (sampleTotal / 1024) / soundFile2.samplesPerFrame;
        int i9 = i8 + 1;
        // A negative count skips height building, but the view is still sized and reset below.
        if (i9 >= 0) {
            int[] iArr = new int[i9];
            Iterator it2 = arrayList.iterator();
            int i10 = 0;
            while (it2.hasNext()) {
                int[] iArr2 = ((SoundFile) it2.next()).peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(iArr2);
                i10 += iArr2.length;
            }
            // Surplus frames are dropped, one from the end of each file
            int i11 = i10 - i9;
            Iterator it3 = arrayList.iterator();
            int i13 = 0;
            float f2 = 1.0f;
            while (it3.hasNext()) {
                // Each file is scaled against its own loudest peak, so quiet and loud files both
                // reach 255.
                float f = 0.0f;
                SoundFile soundFile3 = (SoundFile) it3.next();
                int[] iArr3 = soundFile3.peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(iArr3);
                int i2 = iArr3.length;
                if (i11 > 0) {
                    i11--;
                    i2--;
                }
                int[] iArr4 = soundFile3.peaks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(iArr4);
                for (int i14 = 0; i14 < i2; i14++) {
                    float f3 = iArr4[i14];
                    if (f3 > f) {
                        f = f3;
                    }
                }
                // The first up to three peaks are copied unsmoothed, scaled to 0..255.
                int min = Math.min(3, iArr4.length);
                for (int i15 = 0; i15 < min; i15++) {
                    iArr[i13] = (int) ((iArr4[i15] / f) * 255);
                    i13++;
                    // An earlier file may already have reached the last bin; these stay on it too.
                    if (i13 >= i9) {
                        i13 = i8;
                    }
                }
                int i17 = i2 - min;
                // Smooth the inner frames over a window of six peaks
                for (int i = min; i < i17; i++) {
                    int i19 = iArr4[i - 3] + iArr4[i - 2] + iArr4[i - 1] + iArr4[i] + iArr4[i + 1] + iArr4[i + 2];
                    float f4 = ((i19 / f) * 255) / (min * 2);
                    // f2 keeps the largest smoothed height over all files. It is the top of the
                    // histogram scan below.
                    if (f4 > f2) {
                        f2 = f4;
                    }
                    iArr[i13] = (int) f4;
                    i13++;
                    // Writes past the end stay on the last bin, so surplus frames overwrite it
                    // instead of overflowing the array.
                    if (i13 >= i9) {
                        i13 = i8;
                    }
                }
                if (i13 > i8) {
                    i13 = i8;
                }
                // The last three peaks are copied unsmoothed.
                for (int i = i17; i < i2; i++) {
                    iArr[i13] = (int) ((iArr4[i] / f) * 255);
                    i13++;
                    if (i13 >= i9) {
                        i13 = i8;
                    }
                }
            }
            float f5 = f2;
            // Every height lies in 0..255, because an average of six peaks, none above the file
            // maximum, cannot exceed 255.
            int[] iArr5 = new int[256];
            for (int i4 = 0; i4 < i9; i4++) {
                iArr5[iArr[i4]] = iArr5[iArr[i4]] + 1;
            }
            // Find the low and high levels from the histogram of heights
            int i26 = 0;
            float f6 = 0.0f;
            // The low level is the first height by which about 5% of bins are counted, e.g. 50 of
            // 1001.
            while (f6 < 255.0f && i26 < i9 / 20) {
                i26 += iArr5[(int) f6];
                f6 += 1.0f;
            }
            int i25 = 0;
            // The high level walks down from the largest smoothed height until about 1% of bins
            // lie above it, e.g. 10 of 1001, stopping at 2.
            while (f5 > 2.0f && i25 < i9 / 100) {
                i25 += iArr5[(int) f5];
                f5 -= 1.0f;
            }
            waveform.mOriginalHeights = new float[i9];
            float f7 = f5 - f6;
            int i27 = 0;
            while (i27 < i9) {
                float f8 = (iArr[i27] - f6) / f7;
                float[] fArr = waveform.mOriginalHeights;
                kotlin.jvm.internal.Intrinsics.checkNotNull(fArr);
                // Heights below the low level become 0 and heights above the high level become 1.
                // Heights in between are squared, e.g. low 20, high 220 and height 120 give 0.5,
                // stored as 0.25.
                fArr[i27] = f8 > 1.0f ? 1.0f : f8 < 0.0f ? 0.0f : f8 * f8;
                i27++;
            }
            // A zoom level of -1 becomes 2.
            if (waveform.mZoomLevel == -1) {
                i6 = 2;
            }
            waveform.mZoomLevel = i6;
            waveform.zoomLevelCount = 5;
            waveform.interpolateHeights(i6);
        }
        waveform.computeZoomedHeights(waveform.getMeasuredHeight());
        WaveformView waveform2 = soundTrackLayout.getWaveform();
        float f9 = soundTrackLayout.displayDensity;
        // Cached zoom heights are cleared before the recompute with the track height below.
        waveform2.mHeightsAtThisZoomLevel = null;
        waveform2.mCurrentHeights = null;
        waveform2.density = f9;
        Paint paint = waveform2.timeCodePaint;
        if (paint == null) {
            // A missing time-code paint aborts the load here.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTimeCodePaint");
            throw null;
        }
        paint.setTextSize(12 * f9);
        soundTrackLayout.getWaveform().computeZoomedHeights(soundTrackHeight);
        WaveformView waveform3 = soundTrackLayout.getWaveform();
        FilterTimeline soundTrack3 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
        waveform3.setSortedFilters(soundTrack3.visibleFilters);
        FilterTimeline soundTrack4 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
        soundTrack4.updateMaxWidth();
        FilterTimeline soundTrack5 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack5);
        // Scroll returns to time zero before markers are clamped, and rightMarkerX is then capped
        // to the visible width.
        soundTrack5.firstVisibleX = 0;
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrackLayout.getSoundTrack());
        FilterTimeline soundTrack6 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack6);
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack6.track);
        FilterTimeline soundTrack7 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack7);
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack7.track);
        FilterTimeline filterTimeline = soundTrackLayout.soundTrack;
        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline);
        FilterTimeline filterTimeline2 = soundTrackLayout.soundTrack;
        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline2);
        filterTimeline.leftMarkerX = filterTimeline2.durationToPixels(0.0d);
        soundTrackLayout.clampMarkers();
        FilterTimeline soundTrack8 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack8);
        int visibleWidth = soundTrack8.getVisibleWidth();
        FilterTimeline soundTrack9 = soundTrackLayout.getSoundTrack();
        kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack9);
        if (soundTrack9.rightMarkerX > visibleWidth) {
            FilterTimeline soundTrack10 = soundTrackLayout.getSoundTrack();
            kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack10);
            soundTrack10.rightMarkerX = visibleWidth;
        }
        return kotlin.Unit.INSTANCE;
    }
}
