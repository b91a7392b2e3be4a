/*
 * Runnable for the sound files screen. Mode 0 computes audio sources from the activity's
 * soundFiles and hands the resulting int back to the UI thread, and any other mode refreshes the
 * FAB visibility.
 */
package app.actions;

import app.tasks.MultiTaskRunnable;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.AudioSessionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class SoundFilesRunnable implements Runnable {
    public final int mode;
    public final SoundFilesFragment fragment;

    public SoundFilesRunnable(SoundFilesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        SoundFilesFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int audioSources = AudioSessionUtils.setAudioSources(fragment.getMainActivity().soundFiles);
                // runOnUiThread runs the MultiTaskRunnable, built with the result, mode 5 and the
                // fragment, on the main thread, and runs it at once if already there.
                fragment.getMainActivity().runOnUiThread(new MultiTaskRunnable(audioSources, 5, fragment));
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.updateFabVisibility();
                return;
        }
    }
}
