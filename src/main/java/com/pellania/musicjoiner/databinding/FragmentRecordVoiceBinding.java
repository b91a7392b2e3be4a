/*
 * Holds one inflated fragment_record_voice layout as passed to the constructor. No inflate or bind
 * is defined here, so nothing checks the views, and getRoot returns the LinearLayout root.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the record-voice layout (fragment_record_voice): the recording's name inside its
 * wrapper and the accept, pause, play, resume, start and stop buttons.
 */
public final class FragmentRecordVoiceBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageButton acceptRecording;
    public final ImageButton pauseRecording;
    public final ImageButton playRecording;
    public final TextView recordingName;
    /**
     * A LinearLayout apart from recordingName, so the wrapper and the text inside it are separate
     * views to show, hide or size.
     */
    public final LinearLayout recordingWrapper;
    public final ImageButton resumeRecording;
    public final ImageButton startRecording;
    public final ImageButton stopRecording;

    /**
     * Parameters follow field order. The six buttons share the ImageButton type, so swapping two
     * of them, such as startRecording and stopRecording, still compiles and binds each to the
     * other's view.
     */
    public FragmentRecordVoiceBinding(LinearLayout rootView, ImageButton acceptRecording,
            ImageButton pauseRecording, ImageButton playRecording, TextView recordingName,
            LinearLayout recordingWrapper, ImageButton resumeRecording, ImageButton startRecording,
            ImageButton stopRecording) {
        this.rootView = rootView;
        this.acceptRecording = acceptRecording;
        this.pauseRecording = pauseRecording;
        this.playRecording = playRecording;
        this.recordingName = recordingName;
        this.recordingWrapper = recordingWrapper;
        this.resumeRecording = resumeRecording;
        this.startRecording = startRecording;
        this.stopRecording = stopRecording;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
