/*
 * Draws a ring with a colored arc on top of it. The arc shows either a fixed share of the circle
 * with the percentage written in the middle or, while indeterminate, a start and length that
 * change every frame. Colors and stroke width come from styled attributes in the constructor.
 * onLayout sizes the ring and the text from the view's width, and onDraw keeps invalidating itself
 * only in indeterminate mode.
 */
package com.pellania.myviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.media.ResourceIds;

import app.util.AppHelpers;

import java.util.Arrays;
import java.util.Locale;

public final class ProgressCircle extends View {
    public int trackColor;
    public int progressColor;
    public float strokeWidth;
    public int textColor;
    public int progress;
    public final RectF bounds;
    public final Paint paint;
    public boolean indeterminate;
    public boolean growing;
    public boolean reversed;

    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strokeWidth = 16.0F;
        this.trackColor = Color.DKGRAY;
        this.progressColor = -16724737;
        this.textColor = -16724737;
        this.bounds = new RectF();
        this.paint = new Paint();
        this.indeterminate = true;
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, ResourceIds.themeAttrs, 0, 0);

        try {
            // Indices 0 to 3 of ResourceIds.themeAttrs give track color, stroke width, progress
            // color and text color; the literal values are the fallbacks when an attribute is
            // absent.
            this.progressColor = array.getInteger(2, -16724737);
            this.trackColor = array.getInteger(0, Color.DKGRAY);
            this.textColor = array.getInteger(3, -16724737);
            this.strokeWidth = (float) array.getDimensionPixelSize(1, AppHelpers.dpToPx(context, 4.0F));
        } finally {
            // In finally, so the array is returned even if a read throws.
            array.recycle();
        }

        // Replaced in onLayout by a size derived from the width.
        this.paint.setTextSize(12.0F);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        this.invalidate();
    }

    public final void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float lineWidth;
        if (this.indeterminate) {
            lineWidth = this.strokeWidth;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(lineWidth);
            this.paint.setColor(this.trackColor);
            canvas.drawOval(this.bounds, this.paint);
            // The arc direction flips at the start of every 1.5 s cycle
            int elapsed = (int) (System.currentTimeMillis() % (long) 1500);
            // reversed flips once per 1.5 s cycle. growing is set on the first frame in the first
            // half and cleared in the second half, so the flip cannot repeat within one cycle.
            if (!this.growing && elapsed < 750) {
                this.growing = true;
                this.reversed = !this.reversed;
            }

            if (this.growing && elapsed > 750) {
                this.growing = false;
            }

            // The phase covers only a quarter turn of the sine, so the arc's growth slows toward
            // the end of each cycle; for example, elapsed 750 gives sin(pi/4) ≈ 0.707 and endAngle
            // ≈ 254.6.
            double phase = (double) ((float) elapsed / (float) 1500) * Math.PI / 2.0;
            float sin = (float) Math.sin(phase);
            float endAngle = sin * (float) 360;
            float sweepAngle = endAngle * (float) 2;
            float startAngle = endAngle;
            // With endAngle ≈ 254.6, the normal direction starts at ≈ 509.2 degrees with a sweep
            // of ≈ 105.4, while the reversed one starts at ≈ 254.6 and sweeps ≈ 254.6.
            if (!this.reversed) {
                startAngle = sweepAngle;
                sweepAngle = 360.0F - (sweepAngle - endAngle);
            } else {
                endAngle = sweepAngle - endAngle;
                sweepAngle = endAngle;
                startAngle = endAngle;
            }

            this.paint.setColor(this.progressColor);
            canvas.drawArc(this.bounds, startAngle, sweepAngle, false, this.paint);
            // Requests the next frame at once, so the spinner keeps running for as long as
            // indeterminate stays true.
            this.invalidate();
        } else {
            lineWidth = this.strokeWidth;
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(lineWidth);
            this.paint.setColor(this.trackColor);
            canvas.drawOval(this.bounds, this.paint);
            // A progress of 100 maps to a full circle; for example, 25 sweeps 90 degrees clockwise
            // from the 3 o'clock position.
            float sweepAngle = (float) this.progress / 100.0F * (float) 360;
            this.paint.setColor(this.progressColor);
            canvas.drawArc(this.bounds, 0.0F, sweepAngle, false, this.paint);
            this.paint.setColor(this.textColor);
            this.paint.setStyle(Paint.Style.FILL);
            // Locale.US keeps Western digits in the label, such as "25%".
            String text = String.format(Locale.US, "%d%%", Arrays.copyOf(new Object[]{this.progress}, 1));
            float centerX = this.bounds.centerX();
            float centerY = this.bounds.centerY();
            // Moves the baseline down by 0.4 of the text size so the digits sit near the ring's
            // center instead of above it.
            centerY += this.paint.getTextSize() * 0.40F;
            canvas.drawText(text, centerX, centerY, this.paint);
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int centerX = this.getWidth() / 2;
        int centerY = this.getHeight() / 2;
        // The radius comes from the width alone, keeping the stroke width clear of the edge; for
        // example, width 200 and stroke 8 give radius 92, bounds from 8 to 192 across, and text
        // size 50.
        float radius = (float) centerX - this.strokeWidth;
        this.paint.setTextSize((float) centerX * 0.50F);
        this.bounds.set((float) centerX - radius, (float) centerY - radius, (float) centerX + radius, (float) centerY + radius);
    }
}
