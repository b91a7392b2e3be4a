package app.soundtrack.jobs;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;

public final class RulerScrollAction extends K3.k_2 implements J3.a_2 {
    public final float targetValue;
    public final RulerDecimal ruler;

    public RulerScrollAction(float f, RulerDecimal rulerDecimal) {
        super(0);
        this.targetValue = f;
        this.ruler = rulerDecimal;
    }

    @Override
    public final Object a() {
        RulerDecimal rulerDecimal = this.ruler;
        // The value becomes a scroll position by scaling and truncating toward zero, e.g. scale 10
        // and target 2.57 give 25.
        int i = (int) (rulerDecimal.scale * this.targetValue);
        OverScroller overScroller = rulerDecimal.scroller;
        K3.j_2.c(overScroller);
        // A running fling or snap is stopped first so it cannot move the ruler off the new
        // position.
        overScroller.forceFinished(true);
        rulerDecimal.snapPending = false;
        rulerDecimal.snapping = false;
        rulerDecimal.scrollOffset = rulerDecimal.frameToScroll(i - rulerDecimal.valueOrigin);
        J3.p_2 onVisibleValueChanged = rulerDecimal.getOnVisibleValueChanged();
        if (onVisibleValueChanged != null) {
            onVisibleValueChanged.h(rulerDecimal, this.targetValue);
        }
        rulerDecimal.invalidate();
        return y3.j_2.a;
    }
}
