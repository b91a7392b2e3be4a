/*
 * Holds the creating-audio views as final fields set once in the constructor, with no view lookup
 * or inflation of its own; mainLayout is the root it reports.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the creating-audio layout (creating_audio): the progress of the creation, then
 * the panel of the created audio with its format and the play, open, share and close buttons.
 */
public final class CreatingAudioBinding implements ViewBinding {
    public final ProgressBar progressBar;
    public final Button closeButton;
    public final ImageButton playIcon;
    public final ImageButton playButton;
    public final ImageButton openButton;
    public final Button shareButton;
    public final LinearLayout completedPanel;
    public final LinearLayout creatingPanel;
    public final TextView formatText;
    public final TextView progressText;
    public final ScrollView mainLayout;

    /**
     * Arguments bind to fields in declaration order, and several share a type (two Buttons, three
     * ImageButtons, two LinearLayouts, two TextViews), so swapping any of those still compiles but
     * wires the wrong view.
     */
    public CreatingAudioBinding(ProgressBar progressBar, Button closeButton, ImageButton playIcon,
            ImageButton playButton, ImageButton openButton, Button shareButton,
            LinearLayout completedPanel, LinearLayout creatingPanel, TextView formatText,
            TextView progressText, ScrollView mainLayout) {
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.playIcon = playIcon;
        this.playButton = playButton;
        this.openButton = openButton;
        this.shareButton = shareButton;
        this.completedPanel = completedPanel;
        this.creatingPanel = creatingPanel;
        this.formatText = formatText;
        this.progressText = progressText;
        this.mainLayout = mainLayout;
    }

    @Override
    public ScrollView getRoot() {
        // The covariant ScrollView return type lets callers use the root without casting it from
        // View.
        return mainLayout;
    }
}
