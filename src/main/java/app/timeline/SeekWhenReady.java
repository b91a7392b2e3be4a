package app.timeline;

import android.os.Handler;

import kotlin.jvm.functions.Function0;

/**
 * Seeks a source that is still decoding or converting: waits on a worker thread until it is done,
 * seeks, and posts the callback to the handler.
 */
public final class SeekWhenReady implements Runnable {
    public final AudioSource source;
    public final Handler handler;
    public final int targetFrame;
    public final Function0 callback;

    public SeekWhenReady(AudioSource source, Handler handler, int targetFrame, Function0 callback) {
        this.source = source;
        this.handler = handler;
        this.targetFrame = targetFrame;
        this.callback = callback;
    }

    @Override
    public void run() {
        SoundFile soundFile = source.soundFile;
        while (soundFile.isDecoding || soundFile.isConverting) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        source.seekTo(targetFrame);
        handler.post(() -> callback.invoke());
    }
}
