package soundtrack;

/**
 * SoundTrackLayout.playbackListener: told when the user lets go of the playback ball. Its one
 * implementation is app.playback.TrackPlaybackListener, whose fragment WaveformView resumes.
 */
public interface PlaybackListener {
}
