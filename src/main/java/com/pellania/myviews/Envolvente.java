/*
 * Draws a stroked curve, a trim path shown as a blurred black outline under a magenta dashed line,
 * and round control-point dots taken from the flat (x, y) pairs in points. The view never builds
 * the two paths itself. It only hands them out through getPath and getTrimPath and strokes
 * whatever they hold. setPoints fills the dot pairs, setOffset clips the curve's left edge, and
 * setSelected swaps the curve's color. Touches reach a gesture detector backed by TouchHelper
 * first; on a finger lift with a pressed point, the listener's layout is told the finger was
 * released. While animating is set, the dots pulse for 0.25 s.
 */
package com.pellania.myviews;

import androidx.core.view.GestureDetectorCompat;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.media.CallbackHandler;
import app.soundtrack.jobs.FingerTouchListener;
import app.soundtrack.jobs.SoundTrackListener;
import timeline.TouchHelper;

import app.util.AppHelpers;
import com.pellania.musicjoiner.R;

public final class Envolvente extends View {
    /**
     * Static, so every instance shares it; each constructor overwrites it with 8 dp converted for
     * its own context.
     */
    public static int dotSize = 8;
    public final int strokeWidth;
    public FingerTouchListener fingerTouchListener;
    public GestureDetectorCompat gestureDetector;
    /**
     * Compared with -1 on finger lift; any other value counts as a pressed point and lets the
     * release callback run.
     */
    public int pressedIndex;
    /**
     * Offset the dots keep after a pulse ends while control points are visible; it starts at zero.
     */
    public int restOffset;
    /**
     * Added to dotSize for both dot layers; onDraw updates it on each pulse frame and, when the
     * pulse ends with control points hidden, sets it to -dotSize so the summed width is zero.
     */
    public int animOffset;
    public boolean animating;
    public long animStartTime;
    public boolean redrawPending;
    public int margin;
    public int color;
    public boolean controlPointsVisible;
    /**
     * A negative value hides that many pixels at the left edge of the main curve in onDraw; zero
     * or more draws it unclipped.
     */
    public int offset;

    public int[] points;
    public final Paint paint;
    public final Path path;
    public final Path trimPath;
    public final DashPathEffect dashEffect;
    public final BlurMaskFilter blurFilter;
    public final TouchHelper touchHelper;
    public final int normalColor = -1438331802;

    public Envolvente(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controlPointsVisible = true;
        this.margin = 16;
        this.strokeWidth = this.getResources().getDimensionPixelSize(R.dimen.envolventeLineSize);
        this.color = -1438331802;
        this.paint = new Paint();
        this.path = new Path();
        this.trimPath = new Path();
        this.dashEffect = new DashPathEffect(new float[]{8.0F, 8.0F}, 0.0F);
        this.blurFilter = new BlurMaskFilter(4.0F, BlurMaskFilter.Blur.OUTER);
        this.touchHelper = new TouchHelper(this, 1);
        this.gestureDetector = new GestureDetectorCompat(context, this.touchHelper);
        // Both dp values are converted here, replacing the raw defaults set above.
        dotSize = AppHelpers.dpToPx(context, 8.0F);
        this.margin = AppHelpers.dpToPx(context, 16.0F);
        this.paint.setAntiAlias(true);
    }

    /**
     * Fills `points` as flat (x, y) pairs. Types 0 and 2 give (x1, y1) and (x2, y2). Type 1
     * gives one pair, (midpoint of x1 and x2, y1). Type 3 gives that midpoint plus (x2, y2). Any
     * other type leaves `points` unchanged. An array that is big enough is reused.
     */
    public final void setPoints(int type, int x1, int y1, int x2, int y2) {
        switch (type) {
            case 0:
            case 2:
                if (this.points != null) {
                    if (this.points.length < 4) {
                        this.points = new int[4];
                    }
                } else {
                    this.points = new int[4];
                }

                this.points[0] = x1;
                this.points[1] = y1;
                this.points[2] = x2;
                this.points[3] = y2;
                break;
            case 1:
                // A single control point
                if (this.points != null) {
                    // A four-entry array left by types 0, 2 or 3 is replaced, because onDraw walks
                    // the whole array and would otherwise still draw the old second pair as a dot.
                    if (this.points.length > 2) {
                        this.points = new int[2];
                    }
                } else {
                    this.points = new int[2];
                }

                // This is an integer midpoint; for example, x1 = 10 and x2 = 31 give 20.
                this.points[0] = (x1 + x2) / 2;
                this.points[1] = y1;
                break;
            case 3:
                if (this.points != null) {
                    if (this.points.length < 4) {
                        this.points = new int[4];
                    }
                } else {
                    this.points = new int[4];
                }

                this.points[0] = (x1 + x2) / 2;
                this.points[1] = y1;
                this.points[2] = x2;
                this.points[3] = y2;
                break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.color = -14640032;
            this.invalidate();
        } else {
            // Deselecting restores the starting color, which normalColor holds.
            this.color = this.normalColor;
        }

        this.invalidate();
    }

    public final void setOffset(int off) {
        this.offset = off;
        this.invalidate();
    }

    public final boolean getControlPointsVisible() {
        return this.controlPointsVisible;
    }

    public final void setControlPointsVisible(boolean visible) {
        this.controlPointsVisible = visible;
    }

    public final void setOnFingerTouchListener(FingerTouchListener listener) {
        this.fingerTouchListener = listener;
    }

    public final Path getPath() {
        return this.path;
    }

    public final Path getTrimPath() {
        return this.trimPath;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Clipping from x = -offset hides the left part of the curve; for example, offset -30
        // leaves x from 30 to the width visible. Only the main curve is clipped; the trim path and
        // dots are drawn after restore.
        if (this.offset < 0) {
            canvas.save();
            canvas.clipRect(-this.offset, 0, this.getWidth(), this.getHeight());
            this.paint.setColor(this.color);
            this.paint.setStrokeWidth((float) this.strokeWidth);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.path, this.paint);
            canvas.restore();
        } else {
            this.paint.setColor(this.color);
            this.paint.setStrokeWidth((float) this.strokeWidth);
            this.paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(this.path, this.paint);
        }

        // Blurred outline first, then the dashed trim line on top
        this.paint.setStrokeWidth((float) (2 * this.strokeWidth));
        this.paint.setColor(Color.BLACK);
        this.paint.setMaskFilter(this.blurFilter);
        canvas.drawPath(this.trimPath, this.paint);
        // The dash effect is set only after the blurred pass so the outline stays solid, and the
        // mask filter is cleared so the dashes stay sharp.
        this.paint.setPathEffect(this.dashEffect);
        this.paint.setMaskFilter(null);
        this.paint.setColor(Color.MAGENTA);
        canvas.drawPath(this.trimPath, this.paint);
        // Cleared before the dots so they are not dashed, and so the next onDraw strokes the main
        // curve with a plain paint.
        this.paint.setPathEffect(null);
        // Each pair is drawn twice, first as a black disc 1.125 times wider that forms a rim and
        // then as the colored dot; with dotSize 16 px and no pulse, that is 18 px under 16 px.
        if (this.points != null) {
            for (int index = 0; index < this.points.length; index += 2) {
                int rx = this.points[index];
                int ry = this.points[index + 1];
                // A round cap makes the point a disc; the cap goes back to square after each dot.
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setStrokeWidth((float) (dotSize + this.animOffset) * 1.125F);
                this.paint.setColor(Color.BLACK);
                canvas.drawPoint((float) rx, (float) ry, this.paint);
                this.paint.setColor(-12268289);
                this.paint.setStrokeWidth((float) (dotSize + this.animOffset));
                canvas.drawPoint((float) rx, (float) ry, this.paint);
                this.paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }

        if (this.animating) {
            // Progress runs from 0 to 1 over 0.25 s; for example, 125 ms gives 0.125 / 0.25 = 0.5.
            float progress = (float) (System.currentTimeMillis() - this.animStartTime) / 1000.0F / 0.25F;
            if (progress >= 1.0F) {
                this.animating = false;
                this.animOffset = !this.controlPointsVisible ? -dotSize : this.restOffset;
            } else {
                // The sine rises and falls once, so at progress 0.5 the offset peaks at dotSize
                // and the dots are drawn twice as wide.
                this.animOffset = (int) ((float) dotSize * (float) Math.sin((double) progress * Math.PI));
            }

            // Keeps scheduling frames until the pulse ends; the frame that sets the final offset
            // still requests one more draw.
            this.invalidate();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the detector's answer decides the return value; a finger lift is handled below
        // whatever it returns.
        boolean gestureHandled = false;
        if (this.gestureDetector != null) {
            if (this.gestureDetector.onTouchEvent(event)) {
                gestureHandled = true;
            }
        }

        // The action mask drops the pointer-index bits.
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            case MotionEvent.ACTION_UP:
                int nearestIndex = this.pressedIndex;
                if (nearestIndex != -1) {
                    FingerTouchListener listener = this.fingerTouchListener;
                    if (listener != null) {
                        // The listener is cast to CallbackHandler and its target to
                        // SoundTrackLayout to reach that layout's commonEventsListener, and the
                        // release is passed on only when that listener is set.
                        SoundTrackListener trackListener = ((SoundTrackLayout) ((CallbackHandler) listener).target).commonEventsListener;
                        if (trackListener != null) {
                            trackListener.onFingerReleased();
                        }
                    }
                }
        }

        return gestureHandled;
    }
}
