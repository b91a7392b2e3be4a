/*
 * Callback receiving numbered events with serializable data, plus a finish signal.
 */
package storage;

import java.io.Serializable;

public interface Listener {
    void onEvent(int event, Serializable data);

    void finish();
}
