/*
 * Shows a player for one MediaItem: its title, its length, a seek bar and a play/pause button, all
 * driven by a MediaPlayer. onCreateView builds the binding. onViewCreated then fills the labels
 * and wires the button and seek bar when a track is set; otherwise it posts a PlayerTask of kind 0
 * and stops there. updateTimeText, updateSeekBar and updatePlayButton only touch views, and they
 * read binding through checkNotNull, so they throw NullPointerException once onDestroyView has
 * cleared it. Time is kept as float seconds and the seek bar in whole milliseconds; dismissing the
 * dialog stops and releases the player.
 */
package app.audio.dialog;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.Arrays;
import java.util.Locale;

import com.pellania.musicjoiner.databinding.DialogAudioPlayerBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.clicks.ClickDispatcher;
import app.media.MediaItem;
import androidx.viewbinding.ViewBindings;
import kotlin.math.MathKt;
import com.pellania.musicjoiner.R;

public final class AudioPlayerDialog extends AppCompatDialogFragment {
    public DialogAudioPlayerBinding binding;
    /**
     * Holds the seconds part of the last time written to the label, 0 to 59. It starts at 0, so a
     * first call whose seconds part is 0 leaves the layout's text in place.
     */
    public int currentSecond;
    /**
     * Track length in seconds; onViewCreated turns it into the seek bar's maximum and the duration
     * label.
     */
    public float durationSeconds;
    public boolean wasPlaying;
    /**
     * Null before playback is set up and after onDismiss releases it; startPlayback does nothing
     * while it is null.
     */
    public MediaPlayer mediaPlayer;
    public Function0 onDismissCallback;
    public MediaItem track;
    /**
     * A single PlayerTask instance is kept, so startPlayback posts the same Runnable each time.
     */
    public final PlayerTask progressRunnable = new PlayerTask(this, 2);

    // Refreshes the "minutes:seconds" label only when the whole second changes.
    public final void updateTimeText(float elapsedSeconds) {
        // Minutes are counted from the rounded seconds and the rest is kept. For example, 125.0
        // gives minutes 2 and seconds 125 - 120 = 5, and 119.6 gives 2:0, not 1:60.
        int minutes = MathKt.roundToInt(elapsedSeconds) / 60;
        int seconds = MathKt.roundToInt(elapsedSeconds) - (minutes * 60);
        if (seconds != this.currentSecond) {
            DialogAudioPlayerBinding binding = this.binding;
            Intrinsics.checkNotNull(binding);
            String text = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
            ((TextView) binding.timeText).setText(text);
            this.currentSecond = seconds;
        }
    }

    public final void updateSeekBar(float currentTime) {
        // Seconds become whole milliseconds, truncated, to match the maximum set in onViewCreated:
        // 12.3456 gives 12345.
        int progress = (int) (currentTime * 1000);
        DialogAudioPlayerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        if (((SeekBar) binding.seekBar).getProgress() != progress) {
            DialogAudioPlayerBinding binding2 = this.binding;
            Intrinsics.checkNotNull(binding2);
            ((SeekBar) binding2.seekBar).setProgress(progress);
        }
    }

    public final void updatePlayButton(boolean playing) {
        if (playing) {
            DialogAudioPlayerBinding binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((ImageButton) binding.playButton).setImageResource(R.drawable.ic_player_pause);
        } else {
            DialogAudioPlayerBinding binding2 = this.binding;
            Intrinsics.checkNotNull(binding2);
            ((ImageButton) binding2.playButton).setImageResource(R.drawable.ic_player_play);
        }
    }

    public final void startPlayback() {
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.start();
            updatePlayButton(true);
            View view = requireView();
            // The progress task first runs 10 ms after start, on the UI thread through the view's
            // message queue.
            view.postDelayed(this.progressRunnable, 10L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.dialog_audio_player, container, false);
        LinearLayout mainLayout = (LinearLayout) rootView;
        // id always holds the ID looked up last, so the exception below names the view that was
        // missing.
        int id = R.id.playerCurrentTime;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.playerCurrentTime);
        if (textView != null) {
            id = R.id.playPauseBtn;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.playPauseBtn);
            if (imageButton != null) {
                id = R.id.playerSeekBar;
                SeekBar seekBar =
                        (SeekBar) ViewBindings.findChildViewById(rootView, R.id.playerSeekBar);
                if (seekBar != null) {
                    id = R.id.playerTimeText;
                    TextView textView2 =
                            (TextView) ViewBindings.findChildViewById(rootView, R.id.playerTimeText);
                    if (textView2 != null) {
                        id = R.id.playerTitleText;
                        TextView textView3 =
                                (TextView) ViewBindings.findChildViewById(rootView, R.id.playerTitleText);
                        if (textView3 != null) {
                            // The binding is built only when all five child views are found; the
                            // nested ifs stop at the first one missing.
                            this.binding = new DialogAudioPlayerBinding(mainLayout, textView, imageButton, seekBar, textView2, textView3);
                            Intrinsics.checkNotNullExpressionValue(mainLayout, "mainLayout");
                            return mainLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment no longer holds the destroyed views; any later update throws
        // through checkNotNull.
        this.binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // Stop comes before release, and the field is nulled afterwards, so a second dismiss or a
        // later startPlayback finds null and does nothing.
        if (this.mediaPlayer != null) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer);
            mediaPlayer.stop();
            MediaPlayer mediaPlayer2 = this.mediaPlayer;
            Intrinsics.checkNotNull(mediaPlayer2);
            mediaPlayer2.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Without a track nothing is wired: the listeners, title and duration stay unset, and only
        // PlayerTask kind 0 is posted.
        if (this.track == null) {
            view.post(new PlayerTask(this, 0));
            return;
        }
        ClickDispatcher clickListener = new ClickDispatcher(this, 7);
        Intrinsics.checkNotNull(this.binding);
        ((ImageButton) this.binding.playButton).setOnClickListener(clickListener);
        Intrinsics.checkNotNull(this.binding);
        ((SeekBar) this.binding.seekBar).setOnSeekBarChangeListener(new SeekListener(this, 0));
        DialogAudioPlayerBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        MediaItem mediaItem = this.track;
        Intrinsics.checkNotNull(mediaItem);
        ((TextView) binding.titleText).setText(mediaItem.title);
        float currentTime = this.durationSeconds;
        // Uses the same rounding as updateTimeText: 90.4 seconds rounds to 90, which gives 1
        // minute and 30 seconds.
        int minutes = MathKt.roundToInt(currentTime) / 60;
        int seconds = MathKt.roundToInt(currentTime) - (minutes * 60);
        Intrinsics.checkNotNull(this.binding);
        ((SeekBar) this.binding.seekBar).setMax((int) (currentTime * 1000));
        DialogAudioPlayerBinding audioPlayerBinding = this.binding;
        Intrinsics.checkNotNull(audioPlayerBinding);
        String text = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        ((TextView) audioPlayerBinding.durationText).setText(text);
        // Posted rather than run now, so PlayerTask kind 1 runs on the UI thread after this method
        // returns.
        view.post(new PlayerTask(this, 1));
    }
}
