package com.pellania.musicjoiner.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the player dialog (layout dialog_audio_player): the total duration,
 * the play/pause button, the seek bar, the elapsed time and the title.
 */
public final class DialogAudioPlayerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView durationText;
    public final ImageButton playButton;
    public final SeekBar seekBar;
    public final TextView timeText;
    public final TextView titleText;

    public DialogAudioPlayerBinding(LinearLayout rootView, TextView durationText, ImageButton playButton,
            SeekBar seekBar, TextView timeText, TextView titleText) {
        this.rootView = rootView;
        this.durationText = durationText;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
