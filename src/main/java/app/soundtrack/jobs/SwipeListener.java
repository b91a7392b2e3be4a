package app.soundtrack.jobs;

import android.view.View;

/**
 * SoundTrackLayout.playingEventsListener: set by PlaybackController.setTrack to a
 * CallbackHandler(PlaybackController, 1), which SoundTrackTask reaches through it.
 */
public interface SwipeListener {
    boolean onSwipe(View view);
}
