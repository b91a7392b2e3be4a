package app.tasks;

import app.actions.ObjectTriple;
import app.timeline.SoundFile;
import app.util.CallbackAdapter;

import com.pellania.audio.RawAudioInfo;
import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.JNI;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.Ref;

/**
 * Runnable posted to the UI thread with an int result, chosen by kind. Kind 5 (owner
 * SoundFilesFragment, value = how many sound files the engine could not load, as
 * AudioSessionUtils.setAudioSources returns it) tells the user when some of them could not be
 * opened, and starts the gain scan of each loaded file that has none yet.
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
            for (SoundFile soundFile : fragment.getMainActivity().soundFiles) {
                // A file whose scan runs already has its progress listener.
                if (soundFile.ready || soundFile.gainsLoad != null) continue;
                RawAudioInfo info = JNI.companion.getRawAudioInfo(soundFile.audioIndex);
                if (info == null) continue;
                scanGains(fragment, soundFile, (info.getNumSamples() + info.getFrameSize() - 1) / info.getFrameSize());
            }
        }
    }

    /**
     * The engine writes the peak of each frame into the file's buffer on a thread of its own; the
     * file's CallbackAdapter shows the progress and takes the gains (one per frame) when it ends.
     */
    private static void scanGains(SoundFilesFragment fragment, SoundFile soundFile, int frames) {
        soundFile.stepSize = 1;
        soundFile.buffer = ByteBuffer.allocateDirect(frames * 4);
        soundFile.gainsLoad = new ObjectTriple(new Ref.IntRef(), fragment, soundFile);
        JNI jni = new JNI();
        jni.listener = new CallbackAdapter(soundFile, soundFile.audioIndex);
        new Thread(new app.actions.SoundFileUpdateRunnable(jni, soundFile.buffer, soundFile.audioIndex, frames)).start();
    }
}
