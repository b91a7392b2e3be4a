/*
 * Drives the main screen's player bar for one FilterTimeline at a time: the play/pause button, the
 * seek bar and the elapsed and total time texts. It also keeps the matching SoundTrackLayout
 * cursor in step. Times are kept in seconds in position and duration, while the seek bar works in
 * milliseconds. The constructor wires the button and seek bar listeners, and setTrack must supply
 * a track before seeking, toggling or getTrackLayout can act. progressMillis and
 * lastDisplayedSecond cache the last values written to the views so repeated updates are skipped;
 * setting either to -1 forces the next write.
 */
package app.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import app.timeline.AudioSource;
import app.timeline.FilterTimeline;
import app.timeline.SoundFile;
import app.clicks.ClickDispatcher;
import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;
import app.audio.dialog.SeekListener;

import java.util.Arrays;
import java.util.Locale;
import com.pellania.musicjoiner.R;

public final class PlaybackController {
    public final MainActivity activity;
    public final MainFragment fragment;
    /**
     * Starts at -1 so the first updateElapsedText call always writes the text.
     */
    public int lastDisplayedSecond;
    public int lastDisplayedMinute;
    public CallbackHandler playingListener;
    /**
     * Last millisecond value given to the seek bar; -1 marks it unknown and forces the next write.
     */
    public int progressMillis;
    public boolean seeking;
    /**
     * Null until setTrack supplies one. seekTo and togglePlayPause return early while it is null,
     * and isPlaying reports false.
     */
    public FilterTimeline track;
    public float position = 0.0f;
    public float duration = 0.0f;

    public PlaybackController(MainFragment mainFragment) {
        Intrinsics.checkNotNullParameter(mainFragment, "fragment");
        this.fragment = mainFragment;
        this.activity = mainFragment.getMainActivity();
        this.lastDisplayedSecond = -1;
        FragmentMainBinding binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerPlayPause.setOnClickListener(new ClickDispatcher(this, 18));
        binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        // 0 is View.LAYOUT_DIRECTION_LTR, so the seek bar fills left to right even in
        // right-to-left locales.
        binding.playerSeekBar.setLayoutDirection(0);
        binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekBar.setOnSeekBarChangeListener(new SeekListener(this, 2));
    }

    public final void enableControls() {
        MainFragment mainFragment = this.fragment;
        FragmentMainBinding binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerPlayPause.setEnabled(true);
        binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekBar.setEnabled(true);
        binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerLayout.setAlpha(1.0f);
    }

    /**
     * Reel 0 selects the voice layout and any other value selects the music layout. This needs
     * a non-null track.
     */
    public final SoundTrackLayout getTrackLayout() {
        FilterTimeline filterTimeline = this.track;
        Intrinsics.checkNotNull(filterTimeline);
        MainFragment mainFragment = this.fragment;
        String name;
        SoundTrackLayout soundTrackLayout;
        if (filterTimeline.reel == 0) {
            FragmentMainBinding binding = mainFragment.binding;
            Intrinsics.checkNotNull(binding);
            name = "voiceTrackLayout";
            soundTrackLayout = binding.voiceTrackLayout;
        } else {
            FragmentMainBinding binding = mainFragment.binding;
            Intrinsics.checkNotNull(binding);
            name = "musicTrackLayout";
            soundTrackLayout = binding.musicTrackLayout;
        }
        Intrinsics.checkNotNullExpressionValue(soundTrackLayout, name);
        return soundTrackLayout;
    }

    /**
     * Does nothing without a track. Otherwise it moves the texts, the seek bar and the track
     * cursor to time in seconds.
     */
    public final void seekTo(float time) {
        if (this.track == null) {
            return;
        }
        setPosition(time);
        updateDurationText();
        updateElapsedText();
        // Cleared first so updateSeekBar writes the progress even when the millisecond value has
        // not changed.
        this.progressMillis = -1;
        updateSeekBar();
        SoundTrackLayout trackLayout = getTrackLayout();
        FilterTimeline filterTimeline = trackLayout.soundTrack;
        Intrinsics.checkNotNull(filterTimeline);
        // The cursor uses the layout's own soundTrack to turn seconds into pixels.
        trackLayout.setPlaybackPosition(filterTimeline.durationToPixels(time), false);
        trackLayout.updatePlayback();
    }

    public final void setPosition(float time) {
        // Only the upper bound is clamped. With duration 12.5, a time of 13 is stored as 12.5,
        // while a negative time is kept as it is.
        float maxPosition = this.duration;
        if (time > maxPosition) {
            time = maxPosition;
        }
        this.position = time;
    }

    public final void setTrack(FilterTimeline filterTimeline) {
        if (filterTimeline == null) {
            // Clearing the track leaves the texts, seek bar and duration as they were.
            this.track = null;
            this.playingListener = null;
            return;
        }
        this.track = filterTimeline;
        // track is assigned first because getTrackLayout reads its reel to choose which layout
        // receives the listener.
        this.playingListener = new CallbackHandler(this, 1);
        getTrackLayout().playingEventsListener = this.playingListener;
        this.duration = filterTimeline.getDurationSeconds();
        MainFragment mainFragment = this.fragment;
        FragmentMainBinding binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        // The seek bar range is in milliseconds, so a 12.5 s track gives a max of 12500. duration
        // is set before setPosition so the clamp uses the new track's length.
        binding.playerSeekBar.setMax((int) (this.duration * 1000));
        setPosition(0.0f);
        binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekBar.setProgress(0);
        updateDurationText();
    }

    public final void stop(Function0 callback) {
        // The button shows play at once, even when stopping finishes later.
        updatePlayButton(false);
        if (this.track == null) {
            callback.invoke();
            return;
        }
        // Each path below runs callback once, either right away or after playback has stopped.
        if (!isPlaying()) {
            callback.invoke();
            return;
        }
        FilterTimeline filterTimeline = this.track;
        Intrinsics.checkNotNull(filterTimeline);
        AudioSource audioSource = filterTimeline.player;
        if (audioSource != null && filterTimeline.isPlaying) {
            filterTimeline.isPlaying = false;
            audioSource.stop();
            SoundFile soundFile = audioSource.soundFile;
            if (soundFile.isConverting | soundFile.isDecoding) {
                // the sound file is still busy: finish on a background thread
                new Thread(() -> {
                    // Waits until the sound file has stopped converting and decoding.
                    while (soundFile.isConverting | soundFile.isDecoding) {
                        try {
                            // Polls every 10 ms. An interrupt ends the wait early, and callback
                            // still runs, on this new thread rather than the caller's.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    callback.invoke();
                }).start();
                return;
            } else {
                callback.invoke();
                return;
            }
        }
        // Reached when the track has no player; the flag is still cleared so isPlaying turns
        // false.
        filterTimeline.isPlaying = false;
        callback.invoke();
    }

    /**
     * Moves the elapsed text and track cursor to time in seconds. The seek bar is rewritten only when
     * resetSeekBar is true.
     */
    public final void updatePosition(float time, boolean resetSeekBar) {
        setPosition(time);
        updateElapsedText();
        // Without a track, only the elapsed text and, if requested, the seek bar move.
        if (this.track != null) {
            SoundTrackLayout trackLayout = getTrackLayout();
            FilterTimeline filterTimeline = trackLayout.soundTrack;
            Intrinsics.checkNotNull(filterTimeline);
            trackLayout.setPlaybackPosition(filterTimeline.durationToPixels(time), false);
            trackLayout.updatePlayback();
        }
        if (resetSeekBar) {
            this.progressMillis = -1;
            updateSeekBar();
        }
    }

    public final void togglePlayPause() {
        if (this.track == null) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // active is 1 when either the activity's voice track or music track is playing.
        int active = !mainActivity.getVoiceTrack().isPlaying && !mainActivity.getMusicTrack().isPlaying ? 0 : 1;
        // Near the end with nothing playing, playback restarts from the beginning: with duration
        // 30, a position of 29.7 is reset to 0.
        if (this.position > this.duration - 0.5f && active == 0) {
            setPosition(0.0f);
        }
        // Both branches toggle the layout the same way. The state before the toggle only chooses
        // the icon: pause when starting and play when stopping.
        if (isPlaying()) {
            getTrackLayout().togglePlayback(this.position);
            updatePlayButton(false);
        } else {
            getTrackLayout().togglePlayback(this.position);
            updatePlayButton(true);
        }
    }

    public final void updatePlayButton(boolean playing) {
        MainFragment mainFragment = this.fragment;
        if (playing) {
            FragmentMainBinding binding = mainFragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playerPlayPause.setImageResource(R.drawable.ic_pause);
        } else {
            FragmentMainBinding binding = mainFragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playerPlayPause.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * %d does not zero-pad, so 1 minute 5 seconds shows as 1:5. The text is rewritten only when
     * the seconds value changes.
     * A new minute counts as a change too.
     */
    public final void updateElapsedText() {
        float time = this.position;
        int minutes = (int) (time / 60.0f);
        // Example: 125.6 s gives minutes 2 and seconds roundToInt(5.6) = 6, shown as 2:6.
        int seconds = MathKt.roundToInt(time - (minutes * 60));
        if (minutes != this.lastDisplayedMinute) {
            this.lastDisplayedSecond = -1;
            this.lastDisplayedMinute = minutes;
        }
        if (seconds != this.lastDisplayedSecond) {
            FragmentMainBinding binding = this.fragment.binding;
            Intrinsics.checkNotNull(binding);
            String str = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
            binding.playerCurrentTime.setText(str);
            this.lastDisplayedSecond = seconds;
        }
    }

    public final void updateSeekBar() {
        // Truncates to whole milliseconds, so 1.2347 s gives 1234.
        int millis = (int) (this.position * 1000);
        if (millis != this.progressMillis) {
            FragmentMainBinding binding = this.fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playerSeekBar.setProgress(millis);
            this.progressMillis = millis;
        }
    }

    public final void updateDurationText() {
        // Always rewrites the total time, with no cache; 200.4 s shows as 3:20.
        float time = this.duration;
        int minutes = (int) (time / 60.0f);
        int seconds = MathKt.roundToInt(time - (minutes * 60));
        FragmentMainBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        String str = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        binding.playerTotalTime.setText(str);
    }

    public final void setDuration(float time) {
        this.duration = time;
        MainFragment mainFragment = this.fragment;
        FragmentMainBinding binding = mainFragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekBar.setMax((int) (this.duration * 1000));
        // Only a position past the new end is pulled back, and the seek bar progress is then
        // written directly.
        if (this.position > this.duration) {
            setPosition(time);
            FragmentMainBinding binding2 = mainFragment.binding;
            Intrinsics.checkNotNull(binding2);
            int millis = (int) (this.position * 1000);
            binding2.playerSeekBar.setProgress(millis);
        }
        updateDurationText();
        updateDurationText();
        updateElapsedText();
    }

    public final boolean isPlaying() {
        FilterTimeline filterTimeline = this.track;
        // False whenever no track is set.
        return filterTimeline != null && filterTimeline.isPlaying;
    }
}
