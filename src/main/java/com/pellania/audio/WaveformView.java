/*
 * Draws one track's audio waveform as one vertical line per pixel column, with time ticks,
 * minute:second labels, blank split gaps, trim and marker shading and a playback cursor. Heights
 * pass through three arrays: interpolateHeights resamples mOriginalHeights into mCurrentHeights
 * for the zoom level, computeZoomedHeights scales those into pixel half-heights in
 * mHeightsAtThisZoomLevel, and applyFilter and refreshFilterRange edit or restore ranges of the
 * pixel heights. drawWaveform rebuilds the derived arrays when they are null, so setZoomLevel only
 * clears them and leaves the rebuild to the next draw. Splits given to setSortedFilters become
 * gaps in the drawn timeline, and onDraw and onTouchEvent forward to the listener, cast to
 * SoundTrackLayout.
 */
package com.pellania.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kotlin.ranges.RangesKt;
import app.util.AppHelpers;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;
import clips.SmoothAttenuator;

import kotlin.ranges.IntProgression;

import app.playback.TrackPlaybackListener;

import androidx.core.content.ContextCompat;

import soundtrack.PlaybackListener;
import app.soundtrack.jobs.SoundTrackListener;


import timeline.WaveformListener;
import app.timeline.FilterTimeline;
import timeline.TouchHelper;
import com.pellania.musicjoiner.R;

public final class WaveformView extends View {
    /**
     * Endpoint buffer for canvas.drawLines, four floats (x0, y0, x1, y1) per pixel column;
     * drawWaveform replaces it when the measured width outgrows it.
     */
    public float[] lines;
    public boolean forcePlayback;
    /**
     * Pixel width of all split gaps together, from recomputeTotalWidth; drawWaveform adds it to
     * mLenByZoomLevel to find how far the timeline reaches.
     */
    public int totalWidth;
    /**
     * When set, applyFilter ends a filter's bin range at its raw end instead of its effective end.
     */
    public boolean considerOverlappedTrimFilters;
    public boolean showBorders;
    public int nReel;
    /**
     * Scale of the current zoom level (2, 1, 0.5, 0.25 or 0.125), set together with
     * mLenByZoomLevel by interpolateHeights or updateZoomFactors and used by toPixels and the
     * filter range math.
     */
    public float mZoomFactorByZoomLevel;
    /**
     * Upper bound for setZoomLevel, which keeps the level between 0 and zoomLevelCount - 1.
     */
    public int zoomLevelCount;
    public int viewportWidth;
    /**
     * Divisor of every sample-to-pixel conversion in toPixels, applyFilter and refreshFilterRange,
     * always divided as a float.
     */
    public int totalSamples;
    /**
     * Timeline x from which drawWaveform dims the rest of the view with dimColor.
     */
    public int trimEndX;
    public WaveformListener listener;
    public float dragStartX;
    /**
     * Source heights, one per bin; after resampling, computeZoomedHeights multiplies them by just
     * under half the view height, so a value of 1 fills one half.
     */
    public float[] mOriginalHeights;
    /**
     * Output columns per source bin at zoom level 1; level 0 doubles it and levels 2, 3 and 4
     * divide it by 2, 4 and 8.
     */
    public int samplesPerBin = 4;
    /**
     * Diameter of the playback ball; the constructor replaces the 8 with 8 dp in pixels.
     */
    public int markerStrokeWidth;
    /**
     * Starts at -1, which interpolateHeights handles through its default branch like level 4,
     * while updateZoomFactors leaves the length and factor unchanged for it.
     */
    public int mZoomLevel;
    public float density;
    public ArrayList<SegmentGap> splits;
    public int waveformColor;
    public int tickColor;
    public int backgroundColor;
    public int colorMarkerLine;
    public int playbackLineColor;
    public int baseColor;
    public int overlayColor;
    public int dimColor;
    public int defaultMarkerColor;
    public final Paint paint;
    public final Paint timeCodePaint;
    public final GestureDetector gestureDetector;
    /**
     * Count of valid entries in mCurrentHeights and mHeightsAtThisZoomLevel; a SegmentRange cut in
     * applyFilter lowers it without shrinking either array.
     */
    public int mLenByZoomLevel;
    /**
     * Pixel half-height per column, each mCurrentHeights value times (view height / 2 - 1); null
     * tells drawWaveform and the filter methods to run computeZoomedHeights first.
     */
    public int[] mHeightsAtThisZoomLevel;
    /**
     * Resampled heights before scaling to pixels, kept so refreshFilterRange can restore pixel
     * heights that applyFilter has scaled.
     */
    public float[] mCurrentHeights;
    /**
     * Horizontal scroll in pixels; timeline x minus scrollOffset gives the canvas x of gaps,
     * markers and the cursor.
     */
    public int scrollOffset;
    /**
     * Cursor position in timeline pixels, -1 until set.
     */
    public int playbackPos;
    /**
     * Marker positions in timeline pixels; setZoomLevel doubles or halves them per zoom step so
     * they stay on the same audio.
     */
    public int leftMarkerX;
    public int rightMarkerX;


    /**
     * Loads colors from resources, lets styled attributes override them, then builds the paints
     * and gesture detector. density stays 1.0 unless the context is a MainActivity.
     */
    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerStrokeWidth = 8;
        mZoomLevel = -1;
        density = 1.0f;

        if(context instanceof MainActivity) {
            Activity activity = (Activity) context;

            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics cover the full display, and only their density is kept; it scales the
            // time code text size and label baseline.
            AppHelpers.getDisplayCompat(activity).getRealMetrics(metrics);
            density = metrics.density;
        }

        // Overwrites the raw 8 with 8 dp converted to pixels, so the ball size follows screen
        // density.
        markerStrokeWidth = AppHelpers.dpToPx(context, 8.0f);

        splits = new ArrayList<>();

        setFocusable(false);

        // Kept local because only timeCodePaint uses it, after the styled override below.
        int timeCodeColor = ContextCompat.getColor(context, R.color.waveform_time_code);
        waveformColor = ContextCompat.getColor(context, R.color.waveform_wave);
        tickColor = ContextCompat.getColor(context, R.color.waveform_tick);
        backgroundColor = ContextCompat.getColor(context, R.color.waveform_background);
        colorMarkerLine = ContextCompat.getColor(context, R.color.waveform_marker_line);
        playbackLineColor = ContextCompat.getColor(context, R.color.waveform_playback_line);
        baseColor = ContextCompat.getColor(context, R.color.waveform_base);
        // Base color with fixed alpha values
        int baseRgb = baseColor & 0x00FFFFFF;
        overlayColor = baseRgb | 0xAA000000;
        dimColor = baseRgb | 0xEE000000;
        defaultMarkerColor = colorMarkerLine;

        // Styled attributes override the resource colors; each keeps its resource value as the
        // default when the attribute is absent.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.WaveformView,
                    0, 0
            );

            try {
                tickColor = a.getColor(1, tickColor);
                waveformColor = a.getColor(7, waveformColor);
                baseColor = a.getColor(3, baseColor);
                colorMarkerLine = a.getColor(2, colorMarkerLine);
                playbackLineColor = a.getColor(4, playbackLineColor);
                timeCodeColor = a.getColor(8, timeCodeColor);
                backgroundColor = a.getColor(6, backgroundColor);

                // Recomputed from the styled base color, since the values above came from the
                // resource base color before the override.
                int styledBaseRgb = baseColor & 0x00FFFFFF;
                overlayColor = styledBaseRgb | 0xAA000000;
                dimColor = styledBaseRgb | 0xEE000000;
                defaultMarkerColor = colorMarkerLine;
            } finally {
                // Recycled in finally so the TypedArray is returned even if a getColor call
                // throws.
                a.recycle();
            }
        }

        // Initialize paint objects
        paint = new Paint();

        timeCodePaint = new Paint();
        // Text size is 12 scaled by density; drawWaveform places label baselines at the same 12 *
        // density so labels sit against the top edge.
        timeCodePaint.setTextSize(12 * density);
        timeCodePaint.setAntiAlias(true);
        timeCodePaint.setColor(timeCodeColor);
        timeCodePaint.setShadowLayer(2.0f, 1.0f, 1.0f, ContextCompat.getColor(context, R.color.waveform_time_code_shadow));

        // onTouchEvent hands every event to this detector first.
        gestureDetector = new GestureDetector(context, new TouchHelper(this, 0));

        mLenByZoomLevel = 0;
        mHeightsAtThisZoomLevel = null;
        mCurrentHeights = null;
        scrollOffset = 0;
        playbackPos = -1;
        leftMarkerX = 0;
        rightMarkerX = 0;
    }

    /**
     * Applies a filter to the pixel heights at the current zoom. A SegmentRange cuts its bins out
     * and shifts the rest left. A SmoothAttenuator scales heights by a gain ramp. Any other filter
     * fills its bin range itself.
     */
    public final void applyFilter(Clip filter) {
        // Builds pixel heights lazily; they stay null when mOriginalHeights is unset.
        if (mHeightsAtThisZoomLevel == null) {
            computeZoomedHeights(getMeasuredHeight());
        }

        // Bins come from dividing a sample position by totalSamples and multiplying by the zoom
        // factor, then truncating, e.g. start 500 of 1000 samples at factor 2.0 gives bin 1.
        float factor = mZoomFactorByZoomLevel;
        boolean isSave = filter instanceof SegmentRange;
        // A SegmentRange starts at its raw start, other filters at their effective start. The end
        // includes the overlapped (cut) part only when considerOverlappedTrimFilters is set.
        float start = (isSave ? filter.start : filter.getEffectiveStart()) / (totalSamples * 1.0f);
        float end = (considerOverlappedTrimFilters ? filter.end : filter.getEffectiveEnd()) / (totalSamples * 1.0f);
        int displayEnd = (int) (end * factor);
        int displayStart = (int) (start * factor);
        int maxLen = mLenByZoomLevel;

        // Both bounds are clamped to [0, mLenByZoomLevel] so the loops below index only valid
        // entries.
        if (displayEnd > maxLen) {
            displayEnd = maxLen;
        } else if (displayEnd < 0) {
            displayEnd = 0;
        }

        if (displayStart > maxLen) {
            displayStart = maxLen;
        } else if (displayStart < 0) {
            displayStart = 0;
        }

        // Removes bins [displayStart, displayEnd) from both arrays, e.g. 10 bins with range 3 to 5
        // keep bins 0, 1, 2, 5, 6, 7, 8, 9 and mLenByZoomLevel goes from 10 to 8.
        if (isSave) {
            int[] heights = mHeightsAtThisZoomLevel;
            float[] currentHeights = mCurrentHeights;

            int selectionLength = displayEnd - displayStart;
            int removedLength = selectionLength;

            // A reversed range, end before start, removes no bins from the arrays.
            if (removedLength < 0) {
                removedLength = 0;
            }

            int newHeightsLen = heights.length - removedLength;
            if (newHeightsLen < 0) newHeightsLen = 0;
            int[] newHeights = new int[newHeightsLen];

            int newCurrentLen = heights.length - removedLength;
            float[] newCurrent = new float[newCurrentLen];

            int outIndex = 0;
            for (int i = 0, len = heights.length; i < len; i++) {
                if (i < displayStart || i >= displayEnd) {
                    newHeights[outIndex] = heights[i];
                    newCurrent[outIndex] = currentHeights[i];
                    outIndex++;
                }
            }

            // Packs the kept bins into the front of the same arrays; entries past the new length
            // keep old values and fall outside the lowered mLenByZoomLevel.
            System.arraycopy(newHeights, 0, heights, 0, newHeightsLen);
            System.arraycopy(newCurrent, 0, currentHeights, 0, newCurrentLen);
            mLenByZoomLevel -= selectionLength;
            return;
        }

        if (filter instanceof SmoothAttenuator) {
            // Converts sample counts to bins: samples per bin is totalSamples divided by the zoom
            // factor, truncated to int.
            int samplesPerPixel = (int) (totalSamples / mZoomFactorByZoomLevel);
            SmoothAttenuator envelope = (SmoothAttenuator) filter;
            int[] heights = mHeightsAtThisZoomLevel;

            int selectionLen = displayEnd - displayStart;
            int fadeInLen = (int) (envelope.fadeInSamples / (samplesPerPixel * 1.0f));
            int fadeOutLen = (int) (envelope.fadeOutSamples / (samplesPerPixel * 1.0f));

            // Fades that overlap are cut to half the range each, e.g. a 10-bin range with fades of
            // 8 and 6 bins gets 5 and 5.
            if (fadeInLen + fadeOutLen > selectionLen) {
                fadeInLen = selectionLen / 2;
                fadeOutLen = fadeInLen;
            }

            float startGain = envelope.startGain;
            float endGain = envelope.endGain;

            // Smoothstep fade in from the start gain to the end gain
            for (int i = displayStart, end2 = displayStart + fadeInLen; i < end2; i++) {
                // t runs from 0 up to (fadeInLen - 1) / fadeInLen; when fadeInLen is 0 the loop
                // body never runs, so t is never computed.
                float t = (i - displayStart) / (fadeInLen * 1.0f);
                if (t < 0.0f) {
                    t = 0.0f;
                } else if (t > 1.0f) {
                    t = 1.0f;
                }
                // Smoothstep 3t² - 2t³ eases both ends: t 0.25 gives 0.15625 and t 0.5 gives 0.5.
                float eased = (3 - 2 * t) * t * t;
                float gain = Helpers.blend(endGain, startGain, eased, startGain);
                // Scales the pixel height in place and truncates; repeated calls compound, while
                // refreshFilterRange rebuilds the range from mCurrentHeights.
                heights[i] = (int) (heights[i] * gain);
            }

            // The part between the fades holds endGain, e.g. start 10, length 20 and fades of 5
            // give fade-in 10 to 14, hold 15 to 24 and fade-out 25 to 29.
            int fadeOutStart = displayStart + selectionLen - fadeOutLen;
            for (int i = displayStart + fadeInLen; i < fadeOutStart; i++) {
                heights[i] = (int) (heights[i] * envelope.endGain);
            }

            // Smoothstep fade out back to the start gain
            for (int i = fadeOutStart; i < displayEnd; i++) {
                // When fadeOutLen is 0, fadeOutStart equals displayEnd and this loop is empty.
                float t = (i - fadeOutStart) / (fadeOutLen * 1.0f);
                if (t < 0.0f) {
                    t = 0.0f;
                } else if (t > 1.0f) {
                    t = 1.0f;
                }
                float eased = (3 - 2 * t) * t * t;
                float gain = Helpers.blend(startGain, endGain, eased, endGain);
                heights[i] = (int) (heights[i] * gain);
            }
            return;
        }

        int[] heights = mHeightsAtThisZoomLevel;
        filter.fillSamples(displayStart, displayEnd, heights);
    }

    /**
     * Resamples mOriginalHeights into a new mCurrentHeights for the given level and sets
     * mZoomLevel, mLenByZoomLevel and mZoomFactorByZoomLevel together. Levels 0 and 1 always
     * interpolate linearly; levels 2 and up interpolate only while more than one column per bin
     * remains and otherwise copy the nearest bin. Any level other than 0 to 3 takes the default
     * branch as level 4. mHeightsAtThisZoomLevel is left alone for computeZoomedHeights to
     * rebuild.
     */
    public final void interpolateHeights(int zoom) {
        mZoomLevel = zoom;

        float[] original = mOriginalHeights;

        int srcCount = original.length;
        int len;
        int samplesPerSrc;
        IntProgression range;
        int i;

        switch (mZoomLevel) {
            case 0:
                // With samplesPerBin 4 each bin spreads over 8 columns, so 100 bins give 800
                // columns.
                samplesPerSrc = samplesPerBin * 2;
                len = srcCount * samplesPerSrc;
                mLenByZoomLevel = len;
                mZoomFactorByZoomLevel = 2.0f;
                mCurrentHeights = new float[len];

                // RangesKt.until(0, len) yields first 0, last len - 1 and step 1; the guard below
                // is false when len is 0, leaving mCurrentHeights empty.
                range = RangesKt.until(0, len);
                i = range.getFirst();
                int last = range.getLast();
                int step = range.getStep();

                if (step > 0 && i <= last || step < 0 && last <= i) {
                    while (true) {
                        // Linear interpolation inside a block of 8: column 11 is bin 1 at offset
                        // 3, t = 3/7, value 4/7 of bin 1 plus 3/7 of bin 2. t reaches 1 at a
                        // block's last column, which therefore repeats the next bin's value that
                        // the next block starts with.
                        int srcIndex = i / samplesPerSrc;

                        int nextIndex = srcIndex + 1;
                        int lastIndex = srcCount - 1;
                        // Clamping makes the last bin interpolate with itself, so the final block
                        // stays flat.
                        if (nextIndex > lastIndex) nextIndex = lastIndex;

                        float interpolation = (float) (i - (srcIndex * samplesPerSrc)) / (samplesPerSrc - 1);

                        float currentFirst = mOriginalHeights[srcIndex];
                        float factorFirst = (1 - interpolation) * currentFirst;
                        float currentNext = mOriginalHeights[nextIndex];
                        float factorNext = currentNext * interpolation;
                        float after = factorFirst + factorNext;

                        float[] newHeights = mCurrentHeights;
                        newHeights[i] = after;

                        if (i == last) {
                            return;
                        }
                        i += step;
                    }
                }
                return;

            case 1:
                // Same interpolation with 4 columns per bin: column 5 is bin 1 at offset 1, t =
                // 1/3.
                samplesPerSrc = samplesPerBin;
                len = srcCount * samplesPerSrc;
                mLenByZoomLevel = len;
                mCurrentHeights = new float[len];
                mZoomFactorByZoomLevel = 1.0f;

                range = RangesKt.until(0, len);
                i = range.getFirst();
                int last2 = range.getLast();
                int step2 = range.getStep();

                if (step2 > 0 && i <= last2 || step2 < 0 && last2 <= i) {
                    while (true) {
                        int srcIndex = i / samplesPerSrc;

                        int nextIndex = srcIndex + 1;
                        int lastIndex = srcCount - 1;
                        if (nextIndex > lastIndex) nextIndex = lastIndex;

                        float interpolation = (float) (i - (srcIndex * samplesPerSrc)) / (samplesPerSrc - 1);

                        float currentFirst = mOriginalHeights[srcIndex];
                        float factorFirst = (1 - interpolation) * currentFirst;
                        float currentNext = mOriginalHeights[nextIndex];
                        float factorNext = currentNext * interpolation;
                        float after = factorFirst + factorNext;

                        float[] newHeights = mCurrentHeights;
                        newHeights[i] = after;

                        if (i == last2) {
                            return;
                        }
                        i += step2;
                    }
                }
                return;

            case 2:
                // With samplesPerBin 4 each bin gets 2 columns and t is 0 or 1, so column 2k
                // copies bin k and column 2k + 1 copies bin k + 1, clamped.
                samplesPerSrc = samplesPerBin / 2;
                len = srcCount * samplesPerBin / 2;
                mLenByZoomLevel = len;
                mZoomFactorByZoomLevel = 0.5f;
                mCurrentHeights = new float[len];

                // One or zero columns per bin would divide by zero in the interpolation, so those
                // cases take the nearest-bin copy below.
                if (samplesPerSrc > 1) {
                    range = RangesKt.until(0, len);
                    i = range.getFirst();
                    int last3 = range.getLast();
                    int step3 = range.getStep();

                    if (step3 > 0 && i <= last3 || step3 < 0 && last3 <= i) {
                        while (true) {
                            int srcIndex = i / samplesPerSrc;

                            int nextIndex = srcIndex + 1;
                            int lastIndex = srcCount - 1;
                            if (nextIndex > lastIndex) nextIndex = lastIndex;

                            float interpolation = (float) (i - (srcIndex * samplesPerSrc)) / (samplesPerSrc - 1);

                            float currentFirst = mOriginalHeights[srcIndex];
                            float factorFirst = (1 - interpolation) * currentFirst;
                            float currentNext = mOriginalHeights[nextIndex];
                            float factorNext = currentNext * interpolation;
                            float after = factorFirst + factorNext;

                            float[] newHeights = mCurrentHeights;
                            newHeights[i] = after;

                            if (i == last3) return;
                            i += step3;
                        }
                    }
                    return;
                }

                // Column i reads bin (int)(i / (samplesPerBin / 2.0)).
                float factorInc = samplesPerBin / 2.0f;
                range = RangesKt.until(0, len);
                i = range.getFirst();
                int last4 = range.getLast();
                int step4 = range.getStep();

                if (step4 > 0 && i <= last4 || step4 < 0 && last4 <= i) {
                    while (true) {
                        int sourceIndex = (int) (i / factorInc);
                        float sourceValue = original[sourceIndex];
                        mCurrentHeights[i] = sourceValue;

                        if (i == last4) return;
                        i += step4;
                    }
                }
                return;

            case 3:
                // With samplesPerBin 4 this is 1, so the copy loop below runs with factor 1 and
                // copies bins one to one.
                samplesPerSrc = samplesPerBin / 4;
                len = srcCount * samplesPerBin / 4;
                mLenByZoomLevel = len;
                mZoomFactorByZoomLevel = 0.25f;
                mCurrentHeights = new float[len];

                if (samplesPerSrc > 1) {
                    range = RangesKt.until(0, len);
                    i = range.getFirst();
                    int last5 = range.getLast();
                    int step5 = range.getStep();

                    if (step5 > 0 && i <= last5 || step5 < 0 && last5 <= i) {
                        while (true) {
                            int srcIndex = i / samplesPerSrc;

                            int nextIndex = srcIndex + 1;
                            int lastIndex = srcCount - 1;
                            if (nextIndex > lastIndex) nextIndex = lastIndex;

                            float interpolation = (float) (i - (srcIndex * samplesPerSrc)) / (samplesPerSrc - 1);

                            float currentFirst = mOriginalHeights[srcIndex];
                            float factorFirst = (1 - interpolation) * currentFirst;
                            float currentNext = mOriginalHeights[nextIndex];
                            float factorNext = currentNext * interpolation;
                            float after = factorFirst + factorNext;

                            float[] newHeights = mCurrentHeights;
                            newHeights[i] = after;

                            if (i == last5) return;
                            i += step5;
                        }
                    }
                    return;
                }

                float factor4 = samplesPerBin / 4.0f;
                range = RangesKt.until(0, len);
                i = range.getFirst();
                int last6 = range.getLast();
                int step6 = range.getStep();

                if (step6 > 0 && i <= last6 || step6 < 0 && last6 <= i) {
                    while (true) {
                        int sourceIndex = (int) (i / factor4);
                        float sourceValue = original[sourceIndex];
                        mCurrentHeights[i] = sourceValue;

                        if (i == last6) return;
                        i += step6;
                    }
                }
                return;

            default:
                // With samplesPerBin 4 this is 0 and len is half the bin count; the copy loop
                // reads bin (int)(i / 0.5) = 2i, so 100 bins give 50 columns from bins 0, 2, ...,
                // 98.
                samplesPerSrc = samplesPerBin / 8;
                len = srcCount * samplesPerBin / 8;
                mLenByZoomLevel = len;
                mZoomFactorByZoomLevel = 0.125f;
                mCurrentHeights = new float[len];

                if (samplesPerSrc > 1) {
                    range = RangesKt.until(0, len);
                    i = range.getFirst();
                    int last7 = range.getLast();
                    int step7 = range.getStep();

                    if (step7 > 0 && i <= last7 || step7 < 0 && last7 <= i) {
                        while (true) {
                            int srcIndex = i / samplesPerSrc;

                            int nextIndex = srcIndex + 1;
                            int lastIndex = srcCount - 1;
                            if (nextIndex > lastIndex) nextIndex = lastIndex;

                            float interpolation = (float) (i - (srcIndex * samplesPerSrc)) / (samplesPerSrc - 1);

                            float currentFirst = mOriginalHeights[srcIndex];
                            float factorFirst = (1 - interpolation) * currentFirst;
                            float currentNext = mOriginalHeights[nextIndex];
                            float factorNext = currentNext * interpolation;
                            float after = factorFirst + factorNext;

                            float[] newHeights = mCurrentHeights;
                            newHeights[i] = after;

                            if (i == last7) return;
                            i += step7;
                        }
                    }
                    return;
                }

                float factor8 = samplesPerBin / 8.0f;
                range = RangesKt.until(0, len);
                i = range.getFirst();
                int last8 = range.getLast();
                int step8 = range.getStep();

                if (step8 > 0 && i <= last8 || step8 < 0 && last8 <= i) {
                    while (true) {
                        int sourceIndex = (int) (i / factor8);
                        float sourceValue = original[sourceIndex];
                        mCurrentHeights[i] = sourceValue;

                        if (i == last8) return;
                        i += step8;
                    }
                }
                return;
        }
    }

    /**
     * Scales mCurrentHeights into pixel half-heights for a view of the given height, resampling
     * first if mCurrentHeights is null. Without source heights it returns and leaves the pixel
     * array as it was.
     */
    public final void computeZoomedHeights(int viewHeight) {
        if (mOriginalHeights == null) return;
        if (mCurrentHeights == null) interpolateHeights(mZoomLevel);
        if (mCurrentHeights == null) return;

        // Height 200 gives 99, so a current height of 0.5 becomes 49 pixels.
        int centerY = viewHeight / 2 - 1;
        int totalSamplesAtZoom = mLenByZoomLevel;

        // A new array on every call, so applyFilter edits made to the previous one are not carried
        // over.
        int[] heights = new int[totalSamplesAtZoom];
        mHeightsAtThisZoomLevel = heights;

        for (int i = 0; i < totalSamplesAtZoom; i++) {
            mHeightsAtThisZoomLevel[i] = (int) (mCurrentHeights[i] * centerY);
        }
    }

    /**
     * Sets mLenByZoomLevel and mZoomFactorByZoomLevel for mZoomLevel with the same formulas as
     * interpolateHeights but without resampling. Reads mOriginalHeights.length, so the source must
     * be set. Levels outside 0 to 4 leave both values unchanged.
     */
    public final void updateZoomFactors() {
        float[] original = mOriginalHeights;
        int len = original.length;
        int zoom = mZoomLevel;

        if (zoom != 0) {
            if (zoom != 1) {
                if (zoom != 2) {
                    if (zoom != 3) {
                        if (zoom == 4) {
                            mLenByZoomLevel = len * samplesPerBin / 8;
                            mZoomFactorByZoomLevel = 0.125f;
                        }
                    } else {
                        mLenByZoomLevel = len * samplesPerBin / 4;
                        mZoomFactorByZoomLevel = 0.25f;
                    }
                } else {
                    mLenByZoomLevel = len * samplesPerBin / 2;
                    mZoomFactorByZoomLevel = 0.5f;
                }
            } else {
                mLenByZoomLevel = len * samplesPerBin;
                mZoomFactorByZoomLevel = 1.0f;
            }
        } else {
            mLenByZoomLevel = len * samplesPerBin * 2;
            mZoomFactorByZoomLevel = 2.0f;
        }
    }

    /**
     * Paints one frame: a placeholder reel number when no heights exist, otherwise columns, ticks,
     * labels, gaps, trim dimming, the cursor and optional marker borders, in that order so later
     * layers cover earlier ones.
     */
    public final void drawWaveform(Canvas canvas) {
        Paint textPaint = timeCodePaint;
        int colorBase = baseColor;
        Paint paint = this.paint;

        // Lazy rebuild after setZoomLevel or a resize has cleared the pixel heights.
        if (mHeightsAtThisZoomLevel == null) {
            computeZoomedHeights(getMeasuredHeight());
            if (mHeightsAtThisZoomLevel == null) {
                // No waveform yet: show the reel number instead
                canvas.drawColor(colorBase);

                int width = getMeasuredWidth();
                int height = getMeasuredHeight();

                paint.setColor(0x06BBFFFF);
                float heightF = height;
                float halfHeight = heightF / 2.0f;
                paint.setTextSize(halfHeight);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextAlign(Paint.Align.CENTER);

                // Reel number is shown one-based, formatted with Locale.US digits.
                String reelNumber = String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{nReel + 1}, 1));
                float centerX = width / 2.0f;
                // Text size is half the height and the baseline a further sixth below the middle,
                // e.g. height 120 gives size 60 and baseline 80.
                float baseline = heightF / 6.0f + halfHeight;

                canvas.drawText(reelNumber, centerX, baseline, paint);

                // Placeholder frames draw the cursor only when forcePlayback is set, and without
                // the ball.
                if (forcePlayback) {
                    drawPlaybackCursor(canvas, false);
                }
                return;
            }
        }

        // Four floats per column hold the line endpoints. drawEnd is capped at the width, so the
        // loop writes at most that many columns.
        // A view laid out wider since the last draw needs a larger buffer.
        if (lines != null && lines.length < getMeasuredWidth() * 4) {
            lines = null;
        }
        if (lines == null) {
            lines = new float[getMeasuredWidth() * 4];
        }

        canvas.drawColor(backgroundColor);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int scroll = scrollOffset;
        int centerWaveY = height / 2;

        // Width in pixels covered by the waveform plus the splits
        int drawEnd = mLenByZoomLevel + totalWidth - scroll;
        // Capped at the view width, e.g. 800 columns plus 60 gap pixels minus scroll 300 gives 560
        // columns.
        if (drawEnd > width) {
            drawEnd = width;
        }

        float zoomFactor = mZoomFactorByZoomLevel;
        // The seconds counter below starts at scroll * secondsPerPixel and advances by it once per
        // column.
        float secondsPerPixel = totalSamples / (viewportWidth * zoomFactor);
        // Above 0.02 per pixel, ticks are drawn only at every fifth whole second.
        boolean sparseTicks = secondsPerPixel > 0.02f;
        float seconds = scroll * secondsPerPixel;
        // lastSecond and lastRulerIndex hold the values at the left edge, so a tick or label is
        // drawn only where a column crosses into a new second or interval.
        int lastSecond = (int) seconds;

        float rulerInterval;
        // Each step compares the interval's pixel width with a threshold. At 0.01 per pixel the
        // interval stays 1. At 0.1 per pixel 1 becomes 5, stays 5 at 50 px, then becomes 15 at
        // under 60 px.
        if (1.0f / secondsPerPixel < 50.0f) {
            rulerInterval = 5.0f;
        } else {
            rulerInterval = 1.0f;
        }
        if (rulerInterval / secondsPerPixel < 50.0f) {
            rulerInterval = 10.0f;
        }
        if (rulerInterval / secondsPerPixel < 60.0f) {
            rulerInterval = 15.0f;
        }

        int lastRulerIndex = (int) (seconds / rulerInterval);

        ArrayList<SegmentGap> list = splits;
        int listLength = list.size();

        // Every column's amplitude is scaled by this reel's volume, so the drawn height follows
        // it.
        float trackVolume = AudioSessionUtils.getTrackVolume(nReel);

        // Find the split at or after the scroll position
        int splitIndex = 0;
        int gapOffset = 0;
        int nextSegmentStart;
        int segmentRight;
        int segmentLeft;
        // Walks the sorted splits to find the gap at or after the scroll, summing widths of gaps
        // before it. Example with one gap at pixels 100 to 130 and scroll 0: the gap lies right of
        // scroll, so nextSegmentStart is 100 and splitIndex is -1.
        while (true) {
            if (splitIndex < listLength) {
                SegmentGap gap = splits.get(splitIndex);
                segmentLeft = toPixels(gap.start) + gapOffset;
                segmentRight = toPixels(gap.end) + gapOffset;
                int gapWidth = toPixels(gap.end - gap.start);
                // Gap ends at or before the scroll: its width joins gapOffset so height indexes
                // after it shift back, and the search moves on.
                if (scroll >= segmentRight) {
                    gapOffset += gapWidth;
                    splitIndex++;
                    continue;
                }
                // Scroll is inside this gap: it is filled now, gapOffset already includes it, and
                // the next gap's start becomes nextSegmentStart.
                if (scroll >= segmentLeft) {
                    gapOffset += gapWidth;
                    paint.setColor(colorBase);
                    canvas.drawRect(segmentLeft - scrollOffset, 0.0f, segmentRight - 1 - scrollOffset, height, paint);
                    int nextIndex = splitIndex + 1;
                    if (nextIndex < listLength) {
                        nextSegmentStart = toPixels(splits.get(nextIndex).start) + gapOffset;
                    } else {
                        nextSegmentStart = Integer.MAX_VALUE;
                    }
                    break;
                }
                // Gap lies right of the scroll: splitIndex drops by one so the entering branch in
                // the column loop takes this gap as splitIndex + 1; MAX bounds mean no gap is
                // current yet.
                int currentIndex = splitIndex;
                splitIndex = currentIndex - 1;
                nextSegmentStart = toPixels(splits.get(currentIndex).start) + gapOffset;
                segmentLeft = Integer.MAX_VALUE;
            } else {
                // All gaps lie left of the scroll, or there are none, so the column loop never
                // enters a gap.
                nextSegmentStart = Integer.MAX_VALUE;
                segmentLeft = Integer.MAX_VALUE;
                splitIndex = 0;
            }
            segmentRight = Integer.MAX_VALUE;
            break;
        }

        // Continuing the one-gap example: columns 0 to 99 read heights 0 to 99, column 100 enters
        // the gap and raises gapOffset to 30, columns 101 to 129 are blank, and column 130 reads
        // height 100.
        for (int pixelCount = 0; pixelCount < drawEnd; pixelCount++) {
            int globalX = scroll + pixelCount;
            int coordinateIndex = pixelCount * 4;
            int nextSplitIndex;
            int amplitude;
            // Inside the current gap the column is flat.
            if (segmentLeft <= globalX && globalX < segmentRight) {
                nextSplitIndex = splitIndex;
                amplitude = 0;
            } else if (globalX < nextSegmentStart) {
                // Subtracting the gap pixels before this column maps it to a height index; indexes
                // outside [0, mLenByZoomLevel) draw flat.
                int sampleIndex = globalX - gapOffset;
                if (sampleIndex >= 0 && sampleIndex < mLenByZoomLevel) {
                    int[] currentHeight = mHeightsAtThisZoomLevel;
                    amplitude = currentHeight[sampleIndex];
                } else {
                    amplitude = 0;
                }
                nextSplitIndex = splitIndex;
            } else {
                // Entering the next split
                nextSplitIndex = splitIndex + 1;
                SegmentGap segmentGap = splits.get(nextSplitIndex);
                segmentLeft = toPixels(segmentGap.start) + gapOffset;
                segmentRight = toPixels(segmentGap.end) + gapOffset;

                paint.setColor(colorBase);
                canvas.drawRect(segmentLeft - scrollOffset, 0.0f, segmentRight - 1 - scrollOffset, height, paint);

                // gapOffset grows only after the bounds are computed, so the bounds use the widths
                // of earlier gaps alone.
                gapOffset = toPixels(segmentGap.getLength()) + gapOffset;

                int afterNextIndex = splitIndex + 2;
                if (afterNextIndex < listLength) {
                    nextSegmentStart = toPixels(splits.get(afterNextIndex).start) + gapOffset;
                } else {
                    nextSegmentStart = Integer.MAX_VALUE;
                }
                amplitude = 0;
            }

            // Endpoints run from centerWaveY - h to centerWaveY + 1 + h, so zero amplitude still
            // gives a one-pixel segment; height 200 and h 40 give 60 to 141.
            int waveHeight = (int) (amplitude * trackVolume);
            float x = pixelCount;

            lines[coordinateIndex] = x;
            lines[coordinateIndex + 1] = centerWaveY - waveHeight;
            lines[coordinateIndex + 2] = x;
            lines[coordinateIndex + 3] = centerWaveY + 1 + waveHeight;

            paint.setColor(tickColor);
            paint.setStrokeWidth(1.0f);

            // Advances before the check, so the tick lands on the first column whose value reaches
            // a new whole number.
            seconds += secondsPerPixel;
            int timeSec = (int) seconds;
            if (timeSec != lastSecond) {
                if (!sparseTicks || timeSec % 5 == 0) {
                    canvas.drawLine(x, 0.0f, x, (float) height, paint);
                }
                lastSecond = timeSec;
            }

            int rulerIndex = (int) (seconds / rulerInterval);
            if (rulerIndex != lastRulerIndex) {
                // Label is minutes:seconds with seconds zero-padded, e.g. 65 gives "1:05" and 600
                // gives "10:00".
                String minute = "" + timeSec / 60;
                int secondOfMinute = timeSec % 60;
                String timeStr = "" + secondOfMinute;
                if (secondOfMinute < 10) {
                    timeStr = Helpers.concat("0", timeStr);
                }
                String label = Helpers.concat(minute, ":", timeStr);

                // Shifting left by half the text width centers the label on its column.
                float labelX = x - textPaint.measureText(label) * 0.5f;
                float textY = 12 * density;
                canvas.drawText(label, labelX, textY, textPaint);
                lastRulerIndex = rulerIndex;
            }
            // The entering branch's index becomes current only after the column, so each column
            // compares against the gap it started with.
            splitIndex = nextSplitIndex;
        }

        paint.setColor(waveformColor);
        paint.setAntiAlias(false);
        // All columns go out in one call after the loop, over the ticks drawn during it.
        canvas.drawLines(lines, paint);

        // Buffer entries past drawEnd can hold zeros or endpoints from an earlier frame; this
        // fill, drawn after drawLines, covers them.
        if (drawEnd < width) {
            paint.setColor(colorBase);
            canvas.drawRect(drawEnd, 0.0f, width, height, paint);
        }

        paint.setColor(dimColor);
        float bottom = height;
        // Dimming comes before the cursor so the cursor is drawn on top of it, undimmed.
        canvas.drawRect(trimEndX - scrollOffset, 0.0f, width, bottom, paint);

        drawPlaybackCursor(canvas, true);

        // Shades left of leftMarkerX and between rightMarkerX and trimEndX, then draws marker
        // lines; the left one stops 30 px above the bottom and the right one starts 30 px below
        // the top.
        if (showBorders) {
            paint.setColor(overlayColor);
            canvas.drawRect(0.0f, 0.0f, leftMarkerX - scrollOffset, bottom, paint);
            canvas.drawRect(rightMarkerX - scrollOffset, 0.0f, trimEndX - scrollOffset, bottom, paint);

            paint.setColor(colorMarkerLine);
            paint.setStrokeWidth(1.0f);

            float leftLineX = leftMarkerX - scrollOffset + 0.5f;
            canvas.drawLine(leftLineX, 0.0f, leftLineX, height - 30, paint);

            float rightLineX = rightMarkerX - scrollOffset + 0.5f;
            canvas.drawLine(rightLineX, 30.0f, rightLineX, bottom, paint);
        }
    }

    /**
     * Draws a full-height line at playbackPos - scrollOffset and, when asked, a dot of
     * markerStrokeWidth at mid-height from a round-capped point. The wide stroke and round cap
     * stay on the shared paint; drawWaveform sets the width back to 1 before its later lines.
     */
    public final void drawPlaybackCursor(Canvas canvas, boolean drawBall) {
        int measuredHeight = getMeasuredHeight();
        int x = playbackPos - scrollOffset;

        paint.setStrokeWidth(1.0f);

        paint.setColor(playbackLineColor);

        float canvasX = (float) x;

        canvas.drawLine(canvasX, 0.0f, canvasX, (float) measuredHeight, paint);

        if (!drawBall) return;

        paint.setStrokeWidth(markerStrokeWidth);

        paint.setStrokeCap(Paint.Cap.ROUND);

        float middleY = measuredHeight / 2.0f;
        canvas.drawPoint(canvasX, middleY, paint);
    }

    /**
     * Sums gap lengths in samples and converts once, so toPixels truncates a single time instead
     * of once per gap.
     */
    public final void recomputeTotalWidth() {
        int totalLength = 0;
        totalWidth = 0;
        for (SegmentGap split : splits) {
            totalLength += split.getLength();
        }
        totalWidth = toPixels(totalLength);
    }

    public final int getColorMarkerLine() {
        return colorMarkerLine;
    }

    public final boolean getConsiderOverlappedTrimFilters() {
        return considerOverlappedTrimFilters;
    }

    public final boolean getForcePlayback() {
        return forcePlayback;
    }

    public final float[] getLines() {
        return lines;
    }

    public final float[] getMCurrentHeights() {
        return mCurrentHeights;
    }

    public final int[] getMHeightsAtThisZoomLevel() {
        return mHeightsAtThisZoomLevel;
    }

    public final int getMLenByZoomLevel() {
        return mLenByZoomLevel;
    }

    public final float[] getMOriginalHeights() {
        return mOriginalHeights;
    }

    public final float getMZoomFactorByZoomLevel() {
        return mZoomFactorByZoomLevel;
    }

    public final int getMZoomLevel() {
        return mZoomLevel;
    }

    public final int getNReel() {
        return nReel;
    }

    public final int getPlaybackPos() {
        return playbackPos;
    }

    public final boolean getShowBorders() {
        return showBorders;
    }

    public final ArrayList<SegmentGap> getSplits() {
        return splits;
    }

    /**
     * Restores pixel heights across a filter's effective range from mCurrentHeights at the current
     * view height, undoing in-place scaling from applyFilter. SegmentGap filters return without
     * change; drawWaveform draws gaps from the splits list.
     */
    public final void refreshFilterRange(Clip filter) {
        if (mHeightsAtThisZoomLevel == null) {
            computeZoomedHeights(getMeasuredHeight());
            if (mHeightsAtThisZoomLevel == null || mCurrentHeights == null) return;
        }

        if (filter instanceof SegmentGap) return;

        float factor = mZoomFactorByZoomLevel;
        float startFraction = filter.getEffectiveStart() / (totalSamples * 1.0f);
        float endFraction = filter.getEffectiveEnd() / (totalSamples * 1.0f);

        int startBin = (int) (startFraction * factor);
        int endBin = (int) (endFraction * factor);
        int end = mLenByZoomLevel;
        if (endBin > end) {
            endBin = end;
        } else if (endBin < 0) {
            endBin = 0;
        }

        if (startBin > end) {
            startBin = end;
        } else if (startBin < 0) {
            startBin = 0;
        }

        // Same half-height as computeZoomedHeights, so restored bins match a full rebuild at this
        // height.
        int centerY = getMeasuredHeight() / 2 - 1;

        for (; startBin < endBin; startBin++) {
            mHeightsAtThisZoomLevel[startBin] = (int) (mCurrentHeights[startBin] * centerY);
        }
    }

    /**
     * Multiplies by the zoom factor and divides by totalSamples, truncating, e.g. 250 samples at
     * factor 2.0 with totalSamples 100 gives 5.
     */
    public final int toPixels(int samples) {
        return (int) (samples * mZoomFactorByZoomLevel / (totalSamples * 1.0f));
    }

    /**
     * Keeps only SegmentGap entries, in the given order; drawWaveform walks splits front to back,
     * so that order must be by start.
     */
    public final void setSortedFilters(ArrayList sortedFilters) {
        splits.clear();

        for (Object clip : sortedFilters) {
            if (clip instanceof SegmentGap) {
                splits.add((SegmentGap) clip);
            }
        }
        recomputeTotalWidth();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        drawWaveform(canvas);

        if (listener == null) return;

        // listener must be a SoundTrackLayout here, or the cast throws.
        SoundTrackLayout layout = (SoundTrackLayout) listener;
        FilterTimeline timeline = layout.soundTrack;
        if (timeline == null) return;

        boolean playing = timeline.isPlaying;
        // While playing, each frame updates playback; while decelerating, the scroll first snaps
        // to the timeline's playbackPos.
        if (playing) {
            layout.updatePlayback();
        } else if (layout.decelerating) {
            layout.scrollToPosition(timeline.playbackPos);
            layout.updatePlayback();
        }

        // While scrolling, each drawn frame advances the scroll by one tick.
        if (!layout.scrolling) return;

        layout.scrollTick();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        FilterTimeline timeline;

        if (listener == null) return true;

        // Events the detector consumes end here, so the release handling below runs only for ups
        // it leaves alone.
        if (gestureDetector.onTouchEvent(event)) return true;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            SoundTrackLayout layout = (SoundTrackLayout) listener;
            timeline = layout.soundTrack;
            if (timeline != null) {
                // Releasing over the playback ball resumes playback through the fragment reached
                // by casting the listener chain; each cast needs that exact type.
                if (layout.getTouchingPlaybackBall()) {
                    PlaybackListener playbackListener = layout.playbackListener;

                    TrackPlaybackListener trackPlaybackListener = (TrackPlaybackListener) playbackListener;
                    MainFragment fragment = (MainFragment) trackPlaybackListener.fragment;
                    fragment.resumePlayback();
                }
                SoundTrackListener eventListener = layout.commonEventsListener;
                if (eventListener != null) {
                    // Seek end is reported before markUserScrolled runs.
                    eventListener.onSeekEnd();
                }
                layout.markUserScrolled();
            }
        }
        return true;
    }

    public final void setColorMarkerLine(int i) {
        colorMarkerLine = i;
    }

    public final void setConsiderOverlappedTrimFilters(boolean value) {
        considerOverlappedTrimFilters = value;
    }

    public final void setForcePlayback(boolean value) {
        forcePlayback = value;
    }

    public final void setLines(float[] value) {
        lines = value;
    }

    public final void setListener(WaveformListener value) {
        listener = value;
    }

    public final void setMCurrentHeights(float[] value) {
        mCurrentHeights = value;
    }

    public final void setMHeightsAtThisZoomLevel(int[] value) {
        mHeightsAtThisZoomLevel = value;
    }

    public final void setMLenByZoomLevel(int i) {
        mLenByZoomLevel = i;
    }

    /**
     * Swaps the source only; mCurrentHeights and mHeightsAtThisZoomLevel keep values from the
     * previous array until they are cleared or rebuilt.
     */
    public final void setMOriginalHeights(float[] value) {
        mOriginalHeights = value;
    }

    public final void setMZoomFactorByZoomLevel(float value) {
        mZoomFactorByZoomLevel = value;
    }

    /**
     * Sets the level alone; length and factor change only through interpolateHeights,
     * updateZoomFactors or setZoomLevel.
     */
    public final void setMZoomLevel(int i) {
        mZoomLevel = i;
    }

    public final void setNReel(int i) {
        nReel = i;
    }

    public final void setPlaybackPos(int i) {
        playbackPos = i;
    }

    public final void setShowBorders(boolean value) {
        showBorders = value;
    }

    /**
     * Replaces the list without recomputeTotalWidth, unlike setSortedFilters, so totalWidth keeps
     * its old value until that runs.
     */
    public final void setSplits(ArrayList<SegmentGap> value) {
        splits = value;
    }

    /**
     * Steps the level one at a time toward zoom, first downward, then upward, with a redraw after
     * each step. From level 3 to 1 it takes two steps and the markers grow fourfold.
     */
    public final void setZoomLevel(int zoom) {
        while (true) {
            int level = mZoomLevel;
            if (level <= zoom) break;

            if (level > 0) {
                mZoomLevel = level - 1;
                updateZoomFactors();
                // A lower level doubles the zoom factor, so marker pixels double too.
                leftMarkerX *= 2;
                rightMarkerX *= 2;
                // Cleared so the next draw rebuilds them through computeZoomedHeights and
                // interpolateHeights; applyFilter edits are not kept across the step.
                mHeightsAtThisZoomLevel = null;
                mCurrentHeights = null;
                recomputeTotalWidth();
                invalidate();
            } else {
                break;
            }
        }
        while (true) {
            int level = mZoomLevel;
            if (level >= zoom) return;

            // Stops at zoomLevelCount - 1; from the initial -1 the first step goes to 0.
            if (level < zoomLevelCount - 1) {
                mZoomLevel = level + 1;
                updateZoomFactors();
                // Integer halving drops odd pixels, e.g. 101 becomes 50 and doubles back to 100.
                leftMarkerX /= 2;
                rightMarkerX /= 2;
                mHeightsAtThisZoomLevel = null;
                mCurrentHeights = null;
                recomputeTotalWidth();
                invalidate();
            } else {
                return;
            }
        }
    }
}
