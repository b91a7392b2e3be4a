package app.audio.dialog;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Click listener that hands the clicked view to the wrapped callback.
public final class OnClickDelegate implements View.OnClickListener {
    public final Function1 target;
    public final int kind;

    /**
     * The cast happens here, so a function that is not a Function1 fails at construction rather
     * than on click.
     */
    public OnClickDelegate(Lambda function, int kind) {
        this.kind = kind;
        this.target = (Function1) function;
    }

    @Override
    public void onClick(View v) {
        // Every kind does the same thing and passes the clicked view to target. A null target
        // throws at the check.
        switch(kind) {
            case 0: {
                Function1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            case 1: {
                Function1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            case 2: {
                Function1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            default: {
                Function1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
        }
    }
}
