package app.soundtrack.jobs;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;

public final class RulerScrollAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final float targetValue;
    public final RulerDecimal ruler;

    public RulerScrollAction(float f, RulerDecimal rulerDecimal) {
        super(0);
        this.targetValue = f;
        this.ruler = rulerDecimal;
    }

    @Override
    public final Object invoke() {
        RulerDecimal rulerDecimal = this.ruler;
        // The value becomes a scroll position by scaling and truncating toward zero, e.g. scale 10
        // and target 2.57 give 25.
        int i = (int) (rulerDecimal.scale * this.targetValue);
        OverScroller overScroller = rulerDecimal.scroller;
        kotlin.jvm.internal.Intrinsics.checkNotNull(overScroller);
        // A running fling or snap is stopped first so it cannot move the ruler off the new
        // position.
        overScroller.forceFinished(true);
        rulerDecimal.snapPending = false;
        rulerDecimal.snapping = false;
        rulerDecimal.scrollOffset = rulerDecimal.frameToScroll(i - rulerDecimal.valueOrigin);
        kotlin.jvm.functions.Function2 onVisibleValueChanged = rulerDecimal.getOnVisibleValueChanged();
        if (onVisibleValueChanged != null) {
            onVisibleValueChanged.invoke(rulerDecimal, this.targetValue);
        }
        rulerDecimal.invalidate();
        return kotlin.Unit.INSTANCE;
    }
}
