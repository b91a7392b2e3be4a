package tasks;

import com.pellania.myviews.RulerDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Steps queued on a view until it is laid out. Case 10: a RulerDecimal starts with its first mark
 * (valueOrigin) at the centre.
 */
public final class ActionTask extends Lambda implements Function0 {
    public final Object owner;
    public final int kind;

    public ActionTask(Object owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 10) {
            RulerDecimal ruler = (RulerDecimal) owner;
            ruler.scrollOffset = ruler.frameToScroll(0);
            ruler.clampScroll();
        }
        return Unit.INSTANCE;
    }
}
