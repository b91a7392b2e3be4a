package com.pellania.myviews;

import androidx.core.view.GestureDetectorCompat;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.media.CallbackHandler;
import app.soundtrack.jobs.ProgressListener;
import app.soundtrack.jobs.SoundTrackListener;
import timeline.TouchHelper;

import com.bumptech.glide.e_2;
import com.pellania.musicjoiner.R;

/**
 * Strokes `path` in `color`, draws `trimPath` as a blurred black outline under a dashed magenta
 * line, and marks each (x, y) pair in `points` with a dot.
 */
public final class Envolvente extends View {
    public static int dotSize = 8;
    public final int strokeWidth;
    public ProgressListener fingerTouchListener;
    public GestureDetectorCompat gestureHolder;
    public int pressedIndex;
    public int unusedIndex;
    public int animOffset;
    public boolean animating;
    public long animStartTime;
    public boolean redrawPending;
    public int margin;
    public int color;
    public boolean controlPointsVisible;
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
        this.gestureHolder = new GestureDetectorCompat(context, this.touchHelper);
        // `dotSize` is static, so each new instance overwrites it for all instances. It is
        // converted from 8 dp to pixels.
        dotSize = e_2.dpToPx(context, 8.0F);
        // This replaces the raw 16 set above with 16 dp in pixels.
        this.margin = e_2.dpToPx(context, 16.0F);
        this.paint.setAntiAlias(true);
    }

    /**
     * Fills `points` as flat (x, y) pairs. Types 0 and 2 give (x, cpY) and (y, width). Type 1
     * gives one pair at the midpoint of x and y. Type 3 gives that midpoint plus (y, width). Any
     * other type leaves `points` unchanged. An array that is big enough is reused.
     */
    public final void setPoints(int type, int x, int cpY, int y, int width) {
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

                this.points[0] = x;
                this.points[1] = cpY;
                this.points[2] = y;
                this.points[3] = width;
                break;
            case 1:
                // A single control point
                if (this.points != null) {
                    // `onDraw` walks the whole array, so a longer array would keep drawing a stale
                    // second dot. Type 1 therefore needs exactly two entries.
                    if (this.points.length > 2) {
                        this.points = new int[2];
                    }
                } else {
                    this.points = new int[2];
                }

                // This is an integer midpoint; for example, x = 10 and y = 31 give 20.
                this.points[0] = (x + y) / 2;
                this.points[1] = cpY;
                break;
            case 3:
                if (this.points != null) {
                    if (this.points.length < 4) {
                        this.points = new int[4];
                    }
                } else {
                    this.points = new int[4];
                }

                this.points[0] = (x + y) / 2;
                this.points[1] = cpY;
                this.points[2] = y;
                this.points[3] = width;
                break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            this.color = -14640032;
            this.invalidate();
        } else {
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

    public final void setOnFingerTouchListener(ProgressListener listener) {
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
        // A negative offset hides the first -offset pixels of the main line; for example, -30
        // clips x < 30. The trim path and dots are not clipped.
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
        this.paint.setColor(-16777216);
        this.paint.setMaskFilter(this.blurFilter);
        canvas.drawPath(this.trimPath, this.paint);
        // Set the dash and clear the blur only after the outline is drawn. Otherwise the outline
        // would be dashed or the top line blurred.
        this.paint.setPathEffect(this.dashEffect);
        this.paint.setMaskFilter(null);
        this.paint.setColor(-65281);
        canvas.drawPath(this.trimPath, this.paint);
        // Cleared so the dots below are drawn solid.
        this.paint.setPathEffect(null);
        if (this.points != null) {
            // Steps over (x, y) pairs, so the length must be even. `setPoints` always leaves 2 or
            // 4 entries.
            for (int index = 0; index < this.points.length; index += 2) {
                int rx = this.points[index];
                int ry = this.points[index + 1];
                // With a round cap, a point's stroke width is its diameter. A black dot 1.125
                // times wider is drawn first, which leaves a rim around the coloured dot.
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setStrokeWidth((float) (dotSize + this.animOffset) * 1.125F);
                this.paint.setColor(-16777216);
                canvas.drawPoint((float) rx, (float) ry, this.paint);
                this.paint.setColor(-12268289);
                this.paint.setStrokeWidth((float) (dotSize + this.animOffset));
                canvas.drawPoint((float) rx, (float) ry, this.paint);
                this.paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }

        if (this.animating) {
            // Goes from 0 to 1 over 250 ms. At 125 ms progress is 0.5, so `animOffset` = dotSize ·
            // sin(π/2) = dotSize. The dot swells and shrinks back by the end.
            float progress = (float) (System.currentTimeMillis() - this.animStartTime) / 1000.0F / 0.25F;
            if (progress >= 1.0F) {
                this.animating = false;
                // When control points are hidden, the offset cancels `dotSize` and the dot stroke
                // width becomes 0.
                this.animOffset = !this.controlPointsVisible ? -dotSize : this.unusedIndex;
            } else {
                this.animOffset = (int) ((float) dotSize * (float) Math.sin((double) progress * Math.PI));
            }

            // Invalidating here requests the next frame until progress reaches 1.
            this.invalidate();
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean gestureHandled = false;
        if (this.gestureHolder != null) {
            if (this.gestureHolder.onTouchEvent(event)) {
                gestureHandled = true;
            }
        }

        // 255 is the action mask, so pointer-index bits are dropped and case 1 is ACTION_UP.
        switch (255 & event.getAction()) {
            case 1:
                int nearestIndex = this.pressedIndex;
                if (nearestIndex != -1) {
                    ProgressListener milestoneListener = this.fingerTouchListener;
                    if (milestoneListener != null) {
                        // The listener must be a `CallbackHandler` whose target is a
                        // `SoundTrackLayout`; otherwise this cast throws.
                        SoundTrackListener trackListener = ((SoundTrackLayout) ((CallbackHandler) milestoneListener).target).commonEventsListener;
                        if (trackListener != null) {
                            trackListener.onFingerReleased();
                        }
                    }
                }
        }

        return gestureHandled;
    }
}
