/*
 * Hides a view with GONE when an animation ends, then runs an optional callback, so the callback
 * sees the view already hidden.
 */
package app.media;

import kotlin.jvm.functions.Function0;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final Function0 callback;

    public HideAnimationListener(View view, Function0 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // GONE, so the view also stops taking layout space.
        this.view.setVisibility(View.GONE);
        // A null callback is allowed; the view is hidden either way.
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Start and repeat events are ignored; only the end changes anything.
     */
    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
