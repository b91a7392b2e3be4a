package app.soundtrack.jobs;

import clips.Clip;

/**
 * Callbacks from the sound track view for scroll, seek, drag, zoom, selection, recording and
 * playback events.
 */
public interface SoundTrackListener {
    void onDragEnd();

    void onDragMove(float seekTime, Clip clip);

    void onPause();

    void onPlay();

    void onRecordStart();

    void onScrollEnd();

    /** The reel's waveform is shown (SoundTrackLayout.initWaveform): the player takes the reel. */
    void onScrollStart();

    void onSeek(int i);

    void onSeekEnd();

    void onSeekStart();

    void onSelect(int i);

    void onStop();

    void onZoom(int i);

    /** An envelope point was let go (Envolvente, ACTION_UP): the end of that drag. */
    default void onFingerReleased() {
        onDragEnd();
    }
}
