package app.actions;

import android.net.Uri;

import app.tasks.MultiTaskRunnable;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable for SoundFilesFragment. Mode 0 computes the audio sources and posts the result to the
 * UI thread. Any other mode updates the FAB visibility.
 */
public final class SoundFilesRunnable implements Runnable {
    public final int mode;
    public final SoundFilesFragment fragment;

    public SoundFilesRunnable(SoundFilesFragment soundFilesFragment, int i4) {
        this.mode = i4;
        this.fragment = soundFilesFragment;
    }

    @Override
    public final void run() {
        int i4 = this.mode;
        SoundFilesFragment soundFilesFragment = this.fragment;
        switch (i4) {
            case 0:
                Intrinsics.checkNotNullParameter(soundFilesFragment, "this$0");
                Uri uri = MainActivity.createdAudioUri;
                // setAudioSources runs on the calling thread. Only the MultiTaskRunnable (mode 5)
                // that gets its result is moved to the UI thread.
                int audioSources = AudioSessionUtils.setAudioSources(soundFilesFragment.getMainActivity().soundFiles);
                soundFilesFragment.getMainActivity().runOnUiThread(new MultiTaskRunnable(audioSources, 5, soundFilesFragment));
                return;
            default:
                Intrinsics.checkNotNullParameter(soundFilesFragment, "this$0");
                soundFilesFragment.updateFabVisibility();
                return;
        }
    }
}
