/*
 * Runnable with two jobs picked by mode. Mode 0 clamps the markers, redraws the envelope path and
 * updates playback, but only while the layout has a timeline. Any other mode refreshes the
 * PlaybackController behind playingEventsListener, which must be a CallbackHandler whose target is
 * that controller.
 */
package app.soundtrack.jobs;

import app.media.CallbackHandler;
import app.media.PlaybackController;
import app.timeline.FilterTimeline;
import com.pellania.myviews.SoundTrackLayout;

public final class SoundTrackTask implements Runnable {
    public final int mode;
    public final SoundTrackLayout layout;

    public SoundTrackTask(SoundTrackLayout soundTrackLayout, int mode) {
        this.mode = mode;
        this.layout = soundTrackLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CallbackHandler callbackHandler;
        SoundTrackLayout soundTrackLayout = this.layout;
        switch (this.mode) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(soundTrackLayout, "this$0");
                if (soundTrackLayout.soundTrack != null) {
                    // Markers are clamped first, ahead of the envelope and playback updates.
                    soundTrackLayout.clampMarkers();
                    soundTrackLayout.updateEnvelopePath();
                    soundTrackLayout.updatePlayback();
                    return;
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(soundTrackLayout, "this$0");
                SwipeListener swipeListener = soundTrackLayout.playingEventsListener;
                if (swipeListener != null && (callbackHandler = (CallbackHandler) swipeListener) != null) {
                    PlaybackController playbackController = (PlaybackController) callbackHandler.target;
                    try {
                        FilterTimeline filterTimeline = playbackController.track;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(filterTimeline);
                        // Duration comes first; the controller's own stored position is then set
                        // again, followed by the text, the seek bar and a non-playing button.
                        playbackController.setDuration(filterTimeline.getDurationSeconds());
                        playbackController.setPosition(playbackController.position);
                        playbackController.updateElapsedText();
                        playbackController.updateSeekBar();
                        playbackController.updatePlayButton(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                return;
        }
    }
}
