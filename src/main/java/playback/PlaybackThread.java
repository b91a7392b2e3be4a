package playback;

import app.timeline.AudioSource;

/** The thread that feeds a reel's AudioTrack while it plays (case 1: AudioSource.play()). */
public final class PlaybackThread extends Thread {
    public final AudioSource source;
    public final int kind;

    public PlaybackThread(AudioSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            source.play();
        }
    }
}
