/*
 * Forwards the gestures of one of three views, chosen by kind, to that view's own state. Each
 * callback casts owner according to kind, so the kind given to the constructor must match the type
 * of owner. The waveform case hands coordinates to the SoundTrackLayout found as the view's
 * listener. The envelope case picks a control point in onDown and moves it vertically in onScroll.
 * The ruler case updates scrollOffset and reports the mark under the centre.
 */
package timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.media.CallbackHandler;

import com.pellania.audio.WaveformView;
import com.pellania.myviews.Envolvente;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Gesture listener of the reel views. Case 0: a WaveformView, whose gestures go to its
 * SoundTrackLayout (drag selects or moves the playback ball, fling scrolls, tap seeks). Case 1: an
 * Envolvente, whose control points are dragged. Case 2: a RulerDecimal, which scrolls and flings.
 */
public final class TouchHelper extends GestureDetector.SimpleOnGestureListener {
    /**
     * Cast to WaveformView, Envolvente or RulerDecimal according to kind.
     */
    public final Object owner;
    public final int kind;

    public TouchHelper(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Returns null when the waveform's listener is not a SoundTrackLayout; the callers then return
     * false.
     */
    private SoundTrackLayout layoutOf() {
        Object listener = ((WaveformView) owner).listener;
        return listener instanceof SoundTrackLayout ? (SoundTrackLayout) listener : null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        switch (kind) {
            case 0: {
                SoundTrackLayout layout = layoutOf();
                ((WaveformView) owner).dragStartX = e.getX();
                return layout != null && layout.onWaveformDown(e.getX(), e.getY());
            }
            case 1: {
                Envolvente envelope = (Envolvente) owner;
                // The index is reset first, so a touch that misses every point leaves nothing for
                // onScroll to move.
                envelope.pressedIndex = -1;
                int[] points = envelope.points;
                if (points == null || !envelope.controlPointsVisible) return false;
                // The nearest control point within three dot sizes is taken; its pair index is
                // the channel (0 start level, 1 end level).
                float best = 3.0f * Envolvente.dotSize;
                // points holds x,y pairs, and an odd trailing element is skipped. For example,
                // with dotSize 5 the limit is 15, and a touch at (12,22) against {10,20,30,40} is
                // 2.8 from pair 0, which is taken. Because the test is <=, a later point at an
                // equal distance wins.
                for (int i = 0; i + 1 < points.length; i += 2) {
                    float d = (float) Math.hypot(e.getX() - points[i], e.getY() - points[i + 1]);
                    if (d <= best) {
                        best = d;
                        envelope.pressedIndex = i / 2;
                    }
                }
                // When no point is near, false is returned and no press animation starts.
                if (envelope.pressedIndex == -1) return false;
                envelope.animating = true;
                envelope.animStartTime = System.currentTimeMillis();
                envelope.invalidate();
                return true;
            }
            default: {
                RulerDecimal ruler = (RulerDecimal) owner;
                // A running fling is stopped and both snap flags are cleared, so the ruler neither
                // keeps moving nor snaps while the finger is down.
                ruler.scroller.forceFinished(true);
                ruler.snapping = false;
                ruler.snapPending = false;
                Function0 onSlideStart = ruler.slideStartListener;
                if (onSlideStart != null) onSlideStart.invoke();
                return true;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case 0: {
                SoundTrackLayout layout = layoutOf();
                // When e1 is null, the start x falls back to the one stored in onDown.
                float startX = e1 != null ? e1.getX() : ((WaveformView) owner).dragStartX;
                return layout != null && layout.onWaveformDrag(startX, e2.getX(), distanceX);
            }
            case 1: {
                Envolvente envelope = (Envolvente) owner;
                int index = envelope.pressedIndex;
                if (index == -1 || envelope.points == null) return false;
                // y is clamped to the view: with a height of 200, a finger at -15 stores 0 and one
                // at 250 stores 200. Only the y slot is written, so control points move vertically
                // only.
                int y = (int) e2.getY();
                if (y < 0) y = 0;
                if (y > envelope.getHeight()) y = envelope.getHeight();
                envelope.points[index * 2 + 1] = y;
                // The new level is reported only when the touch listener is a CallbackHandler;
                // otherwise only the drawing changes.
                if (envelope.fingerTouchListener instanceof CallbackHandler) {
                    ((CallbackHandler) envelope.fingerTouchListener).updateEnvelopePoint(index, y);
                }
                envelope.invalidate();
                return true;
            }
            default: {
                RulerDecimal ruler = (RulerDecimal) owner;
                // distanceX is the previous x minus the current x, so dragging left grows the
                // offset. For example, offset 100 plus 30 with maxScroll 120 is clamped to 120.
                int offset = ruler.scrollOffset + (int) distanceX;
                if (offset < ruler.minScroll) offset = ruler.minScroll;
                if (offset > ruler.maxScroll) offset = ruler.maxScroll;
                ruler.scrollOffset = offset;
                reportRulerValue(ruler);
                ruler.invalidate();
                return true;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 0: {
                SoundTrackLayout layout = layoutOf();
                return layout != null && layout.onWaveformFling(velocityX);
            }
            case 1:
                // The envelope ignores flings.
                return false;
            default: {
                RulerDecimal ruler = (RulerDecimal) owner;
                // The velocity is negated because the offset moves opposite to the finger. The
                // fling is bounded by the same min and max as a drag, with no vertical movement.
                ruler.scroller.fling(ruler.scrollOffset, 0, (int) -velocityX, 0, ruler.minScroll, ruler.maxScroll, 0, 0);
                // computeScroll snaps to the nearest mark once the fling ends.
                ruler.snapPending = true;
                ruler.postInvalidateOnAnimation();
                return true;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only the waveform handles taps; the other two kinds return false.
        if (kind == 0) {
            SoundTrackLayout layout = layoutOf();
            return layout != null && layout.onWaveformTap(e.getX());
        }
        return false;
    }

    /** Reports the mark nearest the centre, as computeScroll does while a fling runs. */
    private static void reportRulerValue(RulerDecimal ruler) {
        // The centre is in content coordinates: the scroll offset plus half the measured width.
        int viewCenterX = ruler.scrollOffset + ruler.getMeasuredWidth() / 2;
        // The division is integer arithmetic. With scrollOffset 100, width 200, gapWidth 10,
        // frameSpacing 20 and step 2, the result is (200 + 5) / 20 = 10, then times 2 = frame 20.
        int frameNumber = (viewCenterX + ruler.gapWidth / 2) / ruler.frameSpacing * ruler.step;
        // The listener is called only when the frame changes, so small drags within one mark
        // report nothing new.
        if (frameNumber != ruler.lastReportedFrame) {
            ruler.lastReportedFrame = frameNumber;
            Function2 listener = ruler.visibleValueListener;
            if (listener != null) {
                // The cast happens before the division, so with valueOrigin 0 and scale 10, frame
                // 20 reports 2.0 rather than a truncated integer.
                listener.invoke(ruler, (float) (ruler.valueOrigin + frameNumber) / ruler.scale);
            }
        }
    }
}
