package app.playback;

import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import soundtrack.PlaybackListener;

/**
 * A reel's playback listener (SoundTrackLayout.playbackListener, set by ReelEventsListener):
 * when the user lets go of the playback ball, WaveformView resumes fragment's playback.
 */
public final class TrackPlaybackListener implements PlaybackListener {
    public final boolean started;
    public final MainFragment fragment;
    public final SoundTrackLayout layout;

    public TrackPlaybackListener(boolean started, MainFragment fragment, SoundTrackLayout layout) {
        this.started = started;
        this.fragment = fragment;
        this.layout = layout;
    }
}
