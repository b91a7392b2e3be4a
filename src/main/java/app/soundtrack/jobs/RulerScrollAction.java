/*
 * Jumps the ruler to targetValue at once by stopping any running fling, clearing the snap flags,
 * setting the scroll offset, notifying the listener and redrawing.
 */
package app.soundtrack.jobs;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;

public final class RulerScrollAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final float targetValue;
    public final RulerDecimal ruler;

    public RulerScrollAction(float targetValue, RulerDecimal ruler) {
        super(0);
        this.targetValue = targetValue;
        this.ruler = ruler;
    }

    @Override
    public final Object invoke() {
        RulerDecimal ruler = this.ruler;
        // Value to frame: scale 10 and targetValue 2.5 give frame 25, and the int cast drops any
        // fraction.
        int frame = (int) (ruler.scale * this.targetValue);
        OverScroller overScroller = ruler.scroller;
        kotlin.jvm.internal.Intrinsics.checkNotNull(overScroller);
        overScroller.forceFinished(true);
        ruler.snapPending = false;
        ruler.snapping = false;
        // The offset is measured from valueOrigin: with origin 5, frame 25 scrolls to
        // frameToScroll(20).
        ruler.scrollOffset = ruler.frameToScroll(frame - ruler.valueOrigin);
        kotlin.jvm.functions.Function2 onVisibleValueChanged = ruler.getOnVisibleValueChanged();
        if (onVisibleValueChanged != null) {
            onVisibleValueChanged.invoke(ruler, this.targetValue);
        }
        ruler.invalidate();
        return kotlin.Unit.INSTANCE;
    }
}
