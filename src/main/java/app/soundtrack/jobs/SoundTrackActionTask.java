package app.soundtrack.jobs;

import android.app.Activity;
import android.media.AudioTrack;
import android.widget.Toast;

import app.actions.MainBaseFragment;
import playback.PlaybackThread;
import app.timeline.AudioSource;
import app.timeline.FilterTimeline;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;
import com.pellania.myviews.SoundTrackLayout;

/**
 * Action 0 pauses, 1 plays, 2 reinitializes the waveform, and any other value applies trims
 * through the main fragment.
 */
public final class SoundTrackActionTask extends K3.k_2 implements J3.a_2 {
    public final int action;
    public final SoundTrackLayout layout;

    public SoundTrackActionTask(SoundTrackLayout soundTrackLayout, int i) {
        super(0);
        this.action = i;
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object a() {
        switch (this.action) {
            case 0:
                SoundTrackLayout soundTrackLayout = this.layout;
                Activity activity = soundTrackLayout.activity;
                if (activity == null) {
                    K3.j_2.j("activity");
                    throw null;
                }
                // The controller refresh is posted to the UI thread, so it may run after
                // pausePlayback below.
                activity.runOnUiThread(new SoundTrackTask(soundTrackLayout, 1));
                FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
                // Pausing tolerates a missing track; playing in action 1 does not.
                if (soundTrack != null) {
                    soundTrack.pausePlayback();
                }
                return y3.j_2.a;
            case 1:
                FilterTimeline soundTrack2 = this.layout.getSoundTrack();
                K3.j_2.c(soundTrack2);
                // The flag is set before the audio starts, so it stays true even when play()
                // fails.
                soundTrack2.isPlaying = true;
                FilterTimeline soundTrack3 = this.layout.getSoundTrack();
                K3.j_2.c(soundTrack3);
                AudioSource audioSource = soundTrack3.player;
                K3.j_2.c(audioSource);
                startPlayback:
                {
                    // A source that is already playing is not restarted, so no second playback
                    // thread is created.
                    if (!audioSource.isPlaying()) {
                        audioSource.looping = true;
                        AudioTrack audioTrack = audioSource.audioTrack;
                        K3.j_2.c(audioTrack);
                        // Buffered data is discarded before playing.
                        audioTrack.flush();
                        try {
                            AudioTrack audioTrack2 = audioSource.audioTrack;
                            K3.j_2.c(audioTrack2);
                            audioTrack2.play();
                        } catch (Exception unused) {
                            Toast.makeText(audioSource.context, R.string.failed_to_play_audio_track, 1).show();
                            // The playback thread is only started when the track plays
                            break startPlayback;
                        }
                        (audioSource.playbackThread = new PlaybackThread(audioSource, 1)).start();
                    }
                }
                // Follow and scroll state is set whether or not the audio actually started.
                this.layout.flingAtEdge = true;
                MainActivity activity2 = this.layout.activity;
                if (activity2 == null) {
                    K3.j_2.j("activity");
                    throw null;
                }
                // Scrolling only begins when editing is allowed.
                if (activity2.canEdit()) {
                    this.layout.beginScroll();
                }
                this.layout.autoFollowing = true;
                this.layout.updatePlayback();
                return y3.j_2.a;
            case 2:
                int i = SoundTrackLayout.defaultValue;
                this.layout.initWaveform(false, false);
                return y3.j_2.a;
            default:
                MainFragment mainFragment = null;
                SoundTrackLayout soundTrackLayout2 = this.layout;
                // Trims apply only when the host fragment is a MainFragment; otherwise nothing
                // happens.
                MainBaseFragment fragmentOf = SoundTrackLayout.fragmentOf(soundTrackLayout2);
                if (fragmentOf instanceof MainFragment) {
                    mainFragment = (MainFragment) fragmentOf;
                }
                if (mainFragment != null) {
                    FilterTimeline soundTrack4 = soundTrackLayout2.getSoundTrack();
                    K3.j_2.c(soundTrack4);
                    MainFragment.applyTrims(mainFragment, soundTrack4);
                    return y3.j_2.a;
                }
                return y3.j_2.a;
        }
    }
}
