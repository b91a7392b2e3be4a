package app.audio.dialog;

import android.view.View;

import app.functions.Callback1;
import app.runtime.Intrinsics;
import app.runtime.KotlinLambda;

// Click listener that hands the clicked view to the wrapped callback.
public final class OnClickDelegate implements View.OnClickListener {
    public final Callback1 target;
    public final int kind;

    /**
     * The cast happens here, so a function that is not a Callback1 fails at construction rather
     * than on click.
     */
    public OnClickDelegate(KotlinLambda function, int kind) {
        this.kind = kind;
        this.target = (Callback1) function;
    }

    @Override
    public void onClick(View v) {
        // Every kind does the same thing and passes the clicked view to target. A null target
        // throws at the check.
        switch(kind) {
            case 0: {
                Callback1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            case 1: {
                Callback1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            case 2: {
                Callback1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
            default: {
                Callback1 tmp0 = target;
                Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
                tmp0.invoke(v);
                break;
            }
        }
    }
}
