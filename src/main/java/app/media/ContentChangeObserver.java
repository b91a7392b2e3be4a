/*
 * Forwards each content change to a Kotlin function, passing the selfChange flag as a Boolean. The
 * Handler given to ContentObserver decides which thread runs the function.
 */
package app.media;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Function1 listener;

    public ContentChangeObserver(Lambda listener, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.listener = (Function1) listener;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        // Kind 0 allows a null listener; any other kind calls it directly and throws
        // NullPointerException if it is null.
        switch (this.kind) {
            case 0:
                Function1 callback = this.listener;
                if (callback != null) {
                    callback.invoke(Boolean.valueOf(selfChange));
                }
                break;
            default:
                this.listener.invoke(Boolean.valueOf(selfChange));
                break;
        }
    }
}
