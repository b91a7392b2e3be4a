/*
 * Runs one of four layout actions chosen by the action code. Code 0 pauses: it hands a playback
 * controller refresh to the UI thread and pauses the timeline. Code 1 starts looping playback on
 * the audio source, starting a playback thread only when the track plays, then turns on following
 * and updates the playback view. Code 2 rebuilds the waveform, and any other code applies the
 * timeline's trims to the owning MainFragment.
 */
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

public final class SoundTrackActionTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final SoundTrackLayout layout;

    public SoundTrackActionTask(SoundTrackLayout layout, int action) {
        super(0);
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                SoundTrackLayout layout = this.layout;
                Activity activity = layout.activity;
                if (activity == null) {
                    // activity is a late-initialized property, so reading it before assignment
                    // throws here instead of continuing.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // runOnUiThread runs the task at once when already on the UI thread and queues it
                // otherwise, so the refresh may run before or after pausePlayback.
                activity.runOnUiThread(new SoundTrackTask(layout, 1));
                FilterTimeline soundTrack = layout.getSoundTrack();
                if (soundTrack != null) {
                    soundTrack.pausePlayback();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                FilterTimeline soundTrack2 = this.layout.getSoundTrack();
                kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack2);
                // The timeline is marked playing before the source starts, and it stays marked
                // even if play fails below.
                soundTrack2.isPlaying = true;
                FilterTimeline soundTrack3 = this.layout.getSoundTrack();
                kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack3);
                AudioSource audioSource = soundTrack3.player;
                kotlin.jvm.internal.Intrinsics.checkNotNull(audioSource);
                startPlayback:
                {
                    // A source that is already playing is left alone, so no second playback thread
                    // is created.
                    if (!audioSource.isPlaying()) {
                        audioSource.looping = true;
                        AudioTrack audioTrack = audioSource.audioTrack;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(audioTrack);
                        // Flushing drops any data left in the track's buffer before play starts.
                        audioTrack.flush();
                        try {
                            AudioTrack audioTrack2 = audioSource.audioTrack;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(audioTrack2);
                            audioTrack2.play();
                        } catch (Exception unused) {
                            Toast.makeText(audioSource.context, R.string.failed_to_play_audio_track, 1).show();
                            // The playback thread is only started when the track plays
                            break startPlayback;
                        }
                        (audioSource.playbackThread = new PlaybackThread(audioSource, 1)).start();
                    }
                }
                // This part runs whether playback started or the toast was shown.
                this.layout.flingAtEdge = true;
                MainActivity mainActivity = this.layout.activity;
                if (mainActivity == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
                // Scrolling only begins when the activity allows editing, while following and the
                // playback update happen either way.
                if (mainActivity.canEdit()) {
                    this.layout.beginScroll();
                }
                this.layout.autoFollowing = true;
                this.layout.updatePlayback();
                return kotlin.Unit.INSTANCE;
            case 2:
                this.layout.initWaveform(false, false);
                return kotlin.Unit.INSTANCE;
            default:
                MainFragment mainFragment = null;
                SoundTrackLayout soundTrackLayout2 = this.layout;
                MainBaseFragment fragmentOf = soundTrackLayout2.getFragmentOf();
                // Any other fragment, or none, makes this action do nothing.
                if (fragmentOf instanceof MainFragment) {
                    mainFragment = (MainFragment) fragmentOf;
                }
                if (mainFragment != null) {
                    FilterTimeline soundTrack4 = soundTrackLayout2.getSoundTrack();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(soundTrack4);
                    MainFragment.applyTrims(mainFragment, soundTrack4);
                    return kotlin.Unit.INSTANCE;
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
