/*
 * Shows a horizontally scrolled ruler of numbered marks, shaded on both sides of a center window,
 * and reports the value under the center while the scroller moves. setRange turns decimal values
 * into integers by picking a power-of-ten scale. Marks, steps and scroll positions are then
 * integer units, divided by scale only for labels and callbacks. computeScroll reads positions
 * from the OverScroller, and a finger lift, or the scroller stopping with snapPending set, starts
 * a 0.25 s linear snap to the nearest mark that onDraw animates. Actions that need the measured
 * width, such as setCurrentValue, are queued and run in onLayout.
 */
package com.pellania.myviews;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tasks.ActionTask;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import timeline.TouchHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.soundtrack.jobs.RulerScrollAction;

import kotlin.collections.CollectionsKt;

public final class RulerDecimal extends View {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Invoked with this view and the centered value divided by scale, and only when the centered
     * mark changes.
     */
    public Function2 visibleValueListener;
    public Function0 slideStartListener;
    public boolean fixedNumberColors;
    public boolean active;
    public int type;
    public int decimals;
    public int scrollOffset;
    /**
     * Starts at -1 so the first centered mark seen while scrolling is reported even when it is 0.
     */
    public int lastReportedFrame;
    /**
     * step, maxValue and valueOrigin are in scaled integer units, not the floats passed to
     * setRange.
     */
    public int step;
    public int maxValue;
    public int valueOrigin;
    public int textSize;
    public int minScroll;
    public int maxScroll;
    /**
     * Power of ten that setRange multiplies values by; labels and callbacks divide by it again.
     */
    public float scale;
    public int bgColor;
    public int frameSpacing;
    /**
     * Width of the unshaded center window; it also sets the rounding offset used to pick the
     * centered mark.
     */
    public int gapWidth;
    public boolean redrawPending;
    public boolean snapping;
    public boolean snapPending;
    public int snapDelta;
    public int snapFromOffset;
    public long snapStartTime;
    public float[] linePoints;
    public final Paint paint;
    public final OverScroller scroller;
    public final GestureDetector gestureDetector;
    public final int valueColor = Color.WHITE;
    public final float snapDuration = 0.25F;
    /**
     * Queue of Function0 actions, run oldest first in onLayout.
     */
    public final ArrayList pendingTasks;

    public RulerDecimal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingTasks = new ArrayList();
        this.step = 1;
        this.maxValue = 100;
        this.frameSpacing = 50;
        this.gapWidth = 50;
        this.active = true;
        this.lastReportedFrame = -1;
        this.textSize = 12;
        this.scale = 1.0F;
        this.decimals = 1;
        this.bgColor = -13421773;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.scroller = new OverScroller(context);
        this.frameSpacing = (int) (context.getResources().getDisplayMetrics().density * 32.0F);
        this.gapWidth = (int) (32.0F * context.getResources().getDisplayMetrics().density);
        this.textSize = (int) (12.0F * context.getResources().getDisplayMetrics().density);
        this.gestureDetector = new GestureDetector(context, new TouchHelper(this, 2));
        // Queued here, so it runs on the first layout.
        this.pendingTasks.add(new ActionTask(this, 10));
    }

    /**
     * Content width in pixels, one frameSpacing per step; for example, maxValue 25 and step 5 at
     * 64 px spacing give 320. Integer division drops a partial last step.
     */
    private final int getTotalFrames() {
        int range = this.maxValue - this.valueOrigin;
        return range / this.step * this.frameSpacing;
    }

    public final void clampScroll() {
        int contentWidth = this.getMeasuredWidth();
        int canvasWidth = this.getTotalFrames();
        // The minimum lets the origin mark reach the center and the maximum lets the last mark
        // reach it; width 400 and content 320 give -200 and 120.
        this.minScroll = -contentWidth / 2;
        this.maxScroll = contentWidth / 2 + (canvasWidth - contentWidth);
        if (this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        } else if (this.scrollOffset < this.minScroll) {
            this.scrollOffset = this.minScroll;
        }

        this.invalidate();
    }

    public final void setRange(float maxVal, float stepVal) {
        // Find the power of ten that turns every value into an integer
        float decimalFactor = 1.0F;
        float f = 0.0F;

        while (f - (float) ((int) f) != 0.0F) {
            decimalFactor *= 10.0F;
            f = 0.0F * decimalFactor;
        }

        this.scale = decimalFactor;
        float maxFactor = 1.0F;

        // Multiplies by ten until the value has no fraction; for example, 2.5 becomes 25 at factor
        // 10.
        for (f = maxVal * 1.0F; f - (float) ((int) f) != 0.0F; f = maxVal * maxFactor) {
            maxFactor *= 10.0F;
        }

        if (maxFactor > this.scale) {
            this.scale = maxFactor;
        }

        decimalFactor = 1.0F;

        for (f = stepVal * 1.0F; f - (float) ((int) f) != 0.0F; f = stepVal * decimalFactor) {
            decimalFactor *= 10.0F;
        }

        if (decimalFactor > this.scale) {
            this.scale = decimalFactor;
        }

        // Counts the powers of ten in scale: 1 gives 0 decimals, 10 gives 1 and 100 gives 2.
        this.decimals = 0;

        for (decimalFactor = 10.0F; this.scale / decimalFactor >= 1.0F; ++this.decimals) {
            decimalFactor *= 10.0F;
        }

        // For setRange(2.5, 0.5) this yields scale 10, maxValue 25, step 5 and decimals 1.
        this.valueOrigin = (int) (this.scale * 0.0F);
        this.maxValue = (int) (this.scale * maxVal);
        this.step = (int) (this.scale * stepVal);
        // Re-clamps because the content width has changed.
        this.clampScroll();
    }

    public final void setCurrentValue(float value) {
        // Queued rather than applied, so it runs in onLayout once the view has a measured width
        // and clamped limits.
        this.pendingTasks.add(new RulerScrollAction(value, this));
        // A view already laid out gets that next layout now.
        this.requestLayout();
    }

    /**
     * Maps a scaled value to the scroll offset that puts its mark under the center; value 15 with
     * step 5, spacing 64 and width 400 gives 3 * 64 - 200 = -8. Integer division floors values
     * between marks.
     */
    public final int frameToScroll(int targetFrame) {
        int centerOffset = this.getMeasuredWidth() / 2;
        return targetFrame / this.step * this.frameSpacing - centerOffset;
    }

    @Override
    public final void computeScroll() {
        int frameWidth = this.frameSpacing;
        int gapWidth = this.gapWidth;
        super.computeScroll();
        OverScroller scroller = this.scroller;
        int viewCenterX;
        if (scroller.computeScrollOffset()) {
            this.scrollOffset = scroller.getCurrX();
            viewCenterX = this.scrollOffset + this.getMeasuredWidth() / 2;
            // Adding half the gap before dividing rounds to the nearest mark while gap and spacing
            // are equal, as the constructor sets them; center 100 with both at 64 gives 132 / 64 =
            // 2, times step.
            int frameNumber = (viewCenterX + gapWidth / 2) / frameWidth * this.step;
            if (frameNumber != this.lastReportedFrame) {
                this.lastReportedFrame = frameNumber;
                Function2 callback = this.visibleValueListener;
                if (callback != null) {
                    // With scale 10 and step 5, the centered scaled value 10 is reported as 1.0.
                    callback.invoke(this, (float) (this.valueOrigin + frameNumber) / this.scale);
                }
            }

            // Asks for another frame so the next scroller position is read.
            this.postInvalidateOnAnimation();
        } else {
            // Runs only after the scroller has finished and only while snapPending is set;
            // snapDelta is start minus target, which onDraw subtracts.
            if (this.snapPending) {
                // Fling finished: snap to the nearest mark
                this.snapPending = false;
                viewCenterX = this.scrollOffset + this.getMeasuredWidth() / 2;
                int snappedFrame = (viewCenterX + gapWidth / 2) / frameWidth * this.step;
                int targetScroll = this.frameToScroll(snappedFrame);
                this.snapFromOffset = this.scrollOffset;
                this.snapDelta = this.snapFromOffset - targetScroll;
                this.snapping = true;
                this.snapStartTime = System.currentTimeMillis();
                this.invalidate();
            }

        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int visibleWidth = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // A view laid out wider since the last draw shows more marks than the array holds.
        if (this.linePoints != null && this.linePoints.length < (visibleWidth / this.frameSpacing + 1) * 4) {
            this.linePoints = null;
        }
        if (this.linePoints == null) {
            // Allocated once, at the first drawn width. It holds four floats per line, one line
            // per spacing plus one.
            // A view laid out wider has it allocated again (above).
            this.linePoints = new float[(visibleWidth / this.frameSpacing + 1) * 4];
        }

        int canvasWidth = this.getTotalFrames();
        canvas.drawColor(this.bgColor);
        this.paint.setColor(this.valueColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize((float) this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        int lineIndex = 0;

        int frameIndex;
        int pixelX;
        int framePosition;
        // Scans each pixel column and places a mark where the content x (scroll plus column) is a
        // multiple of frameSpacing within [0, content width]; with scroll -8 and spacing 64, marks
        // fall at columns 8, 72, 136 and onward.
        for (frameIndex = 0; frameIndex < visibleWidth; ++frameIndex) {
            pixelX = this.scrollOffset + frameIndex;
            if (pixelX >= 0 && pixelX <= canvasWidth && pixelX % this.frameSpacing == 0) {
                framePosition = lineIndex * 4;
                this.linePoints[framePosition] = (float) frameIndex;
                this.linePoints[framePosition + 1] = (float) 0;
                this.linePoints[framePosition + 2] = (float) frameIndex;
                // Ticks cover the top eighth of the height.
                this.linePoints[framePosition + 3] = (float) height / (float) 8;
                // displayValue is scaled, so the 100 and 200 color limits apply to scaled units;
                // with scale 10, green starts turning at 10.0.
                int displayValue = this.valueOrigin + pixelX / this.frameSpacing * this.step;
                if (this.active) {
                    if (this.fixedNumberColors) {
                        this.paint.setColor(Color.GREEN);
                    } else if (displayValue <= 100) {
                        this.paint.setColor(Color.GREEN);
                    } else {
                        // Shift from green towards red above 100
                        float heat = (float) (displayValue - 100) / 100.0F;
                        // Full red from 200 on.
                        heat = Math.min(heat, 1.0F);
                        // The green byte is (1 - heat) * 255 in bits 8 to 15 and the red byte is
                        // heat * 255 in bits 16 to 23, with full alpha; 150 gives heat 0.5 and 127
                        // in each.
                        this.paint.setColor((int) ((1.0F - heat) * 255.0F) << 8 & 0xff00 | ((int) (heat * 255.0F) << 16 & 0xff0000 | 0xff000000));
                    }
                } else {
                    this.paint.setColor(Color.DKGRAY);
                }

                // Locale.US keeps a dot as the decimal mark; scale 10 with value 15 prints "1.5".
                String numberText = this.decimals == 0 ? String.valueOf(displayValue) : String.format(Locale.US, "%." + this.decimals + "f", Arrays.copyOf(new Object[]{(float) displayValue / this.scale}, 1));
                // The baseline is a quarter of the text size below the middle, which roughly
                // centers the digits vertically.
                canvas.drawText(numberText, (float) frameIndex, (float) this.textSize / 4.0F + (float) height / 2.0F, this.paint);
                ++lineIndex;
            }
        }

        frameIndex = this.linePoints.length / 4;

        // Zeroes the unused slots so ticks from an earlier, fuller frame are not drawn again;
        // zeroed entries become zero-length lines at the origin.
        for (pixelX = lineIndex; pixelX < frameIndex; ++pixelX) {
            framePosition = pixelX * 4;
            this.linePoints[framePosition] = 0.0F;
            this.linePoints[framePosition + 1] = 0.0F;
            this.linePoints[framePosition + 2] = 0.0F;
            this.linePoints[framePosition + 3] = 0.0F;
        }

        // Keeps the RGB bits of bgColor and ORs in a fixed alpha. Drawn after the labels, so
        // labels outside the center window are dimmed; width 400 and gap 64 shade 0 to 168 and 232
        // to 400.
        this.paint.setColor(this.bgColor & 16777215 | -872415232);
        this.paint.setStyle(Paint.Style.FILL);
        float centerX = (float) visibleWidth / 2.0F;
        float leftWidth = centerX - (float) this.gapWidth / 2.0F;
        float rightStart = centerX + (float) this.gapWidth / 2.0F;
        canvas.drawRect(0.0F, 0.0F, leftWidth, (float) height, this.paint);
        canvas.drawRect(rightStart, 0.0F, (float) visibleWidth, (float) height, this.paint);
        // Ticks are drawn after the shading, so they are not dimmed by it.
        this.paint.setColor(this.valueColor & 16777215 | 1140850688);
        canvas.drawLines(this.linePoints, this.paint);
        if (this.snapping) {
            float elapsed = (float) (System.currentTimeMillis() - this.snapStartTime);
            float progress = elapsed / 1000.0F;
            progress /= this.snapDuration;
            if (progress >= 1.0F) {
                this.snapping = false;
                progress = 1.0F;
            }

            // The easing is linear: eased equals progress.
            float eased = progress;
            // Snapping from 100 to target -8 gives delta 108; at 125 ms, progress 0.5 puts the
            // offset at 46, and the last frame lands on -8.
            this.scrollOffset = (int) ((float) this.snapFromOffset - (float) this.snapDelta * eased);
            this.invalidate();
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clamps first, so queued actions see the limits for the current width.
        this.clampScroll();

        // Run the actions queued before the view had a size
        while (!this.pendingTasks.isEmpty()) {
            // Oldest first; an action that queues another one has it run in this same loop.
            Function0 action = (Function0) CollectionsKt.removeFirst(this.pendingTasks);
            action.invoke();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GestureDetector detector = this.gestureDetector;
        if (detector.onTouchEvent(event)) {
            return true;
        } else {
            // Only a lift the detector did not consume snaps here, using the same nearest-mark
            // rounding as computeScroll.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int viewCenterX = this.scrollOffset + this.getMeasuredWidth() / 2;
                int frameNumber = (viewCenterX + this.gapWidth / 2) / this.frameSpacing * this.step;
                int targetScroll = this.frameToScroll(frameNumber);
                this.snapFromOffset = this.scrollOffset;
                this.snapDelta = this.snapFromOffset - targetScroll;
                this.snapping = true;
                this.snapStartTime = System.currentTimeMillis();
                this.invalidate();
            }

            // Returns true for every event, so the view keeps receiving the whole gesture from
            // ACTION_DOWN on.
            return true;
        }
    }

    public final boolean getActive() {
        return this.active;
    }

    public final void setActive(boolean value) {
        // No invalidate here; the new colors appear on the next onDraw.
        this.active = value;
    }

    public final boolean getFixedNumberColors() {
        return this.fixedNumberColors;
    }

    public final void setFixedNumberColors(boolean value) {
        this.fixedNumberColors = value;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final void setBgColor(int value) {
        this.bgColor = value;
        this.invalidate();
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    public final Function0 getOnSlideStart() {
        return this.slideStartListener;
    }

    public final void setOnSlideStart(Function0 callback) {
        this.slideStartListener = callback;
    }

    public final Function2 getOnVisibleValueChanged() {
        return this.visibleValueListener;
    }

    public final void setOnVisibleValueChanged(Function2 listener) {
        this.visibleValueListener = listener;
    }
}
