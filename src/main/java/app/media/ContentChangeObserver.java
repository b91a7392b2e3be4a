package app.media;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Forwards each content change, with its selfChange flag, to listener. With a Handler, onChange
 * arrives on that handler's thread.
 */
public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final J3.l_2 listener;

    public ContentChangeObserver(K3.k_2 lambda, Handler handler, int i) {
        super(handler);
        this.kind = i;
        this.listener = (J3.l_2) lambda;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                // Kind 0 tolerates a null listener. Any other kind needs one and throws on null.
                J3.l_2 callback = this.listener;
                if (callback != null) {
                    callback.e(Boolean.valueOf(selfChange));
                }
                break;
            default:
                this.listener.e(Boolean.valueOf(selfChange));
                break;
        }
    }
}
