/*
 * Runs one of two ChooseSongFragment calls, chosen by the action code fixed at construction,
 * whenever this Runnable is posted and run.
 */
package app.actions;

import com.pellania.fragments.ChooseSongFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that calls into ChooseSongFragment. Action 0 refreshes it through onBack, and every
 * other action applies the filter.
 */
public final class ChooseSongRunnable implements Runnable {
    public final int action;
    public final ChooseSongFragment fragment;

    public ChooseSongRunnable(ChooseSongFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Only 0 is tested, so any other action value, negative ones included, reaches
        // applyFilter.
        switch (action) {
            case 0:
                ChooseSongFragment fragmentToUpdate = fragment;
                // checkNotNullParameter throws if the runnable was built with a null fragment,
                // before either call is made.
                Intrinsics.checkNotNullParameter(fragmentToUpdate, "this$0");
                fragmentToUpdate.onBack();
                return;
            default:
                ChooseSongFragment fragmentToFilter = fragment;
                Intrinsics.checkNotNullParameter(fragmentToFilter, "this$0");
                fragmentToFilter.applyFilter();
                return;
        }
    }
}
