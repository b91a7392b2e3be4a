/*
 * Lets a RecordingsFragment call be handed to any code that takes a Runnable, so the call happens
 * whenever, and on whatever thread, that code runs it.
 */
package app.actions;

import com.pellania.fragments.RecordingsFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that calls one RecordingsFragment method, chosen by mode: 0 runs onBack, and any
 * other value runs applyFilter.
 */
public final class RecordingsRunnable implements Runnable {
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsRunnable(RecordingsFragment recordingsFragment, int mode) {
        this.mode = mode;
        this.fragment = recordingsFragment;
    }

    @Override
    public final void run() {
        RecordingsFragment recordingsFragment = this.fragment;
        switch (mode) {
            case 0:
                // Throws NullPointerException if the constructor got a null fragment. The check
                // happens only when run is called, not when the runnable is made.
                Intrinsics.checkNotNullParameter(recordingsFragment, "this$0");
                recordingsFragment.onBack();
                return;
            default:
                Intrinsics.checkNotNullParameter(recordingsFragment, "this$0");
                recordingsFragment.applyFilter();
                return;
        }
    }
}
