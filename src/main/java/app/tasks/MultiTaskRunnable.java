package app.tasks;

import com.pellania.fragments.SoundFilesFragment;

/**
 * Runnable posted to the UI thread with an int result, chosen by kind. Kind 5 (owner
 * SoundFilesFragment, value = how many sound files the engine could not load, as
 * AudioSessionUtils.setAudioSources returns it) tells the user when some of them could not be
 * opened.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object owner;

    public MultiTaskRunnable(int value, int kind, Object owner) {
        this.value = value;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (kind == 5) {
            SoundFilesFragment fragment = (SoundFilesFragment) owner;
            if (value > 0) {
                fragment.getMainActivity().showToast();
            }
        }
    }
}
