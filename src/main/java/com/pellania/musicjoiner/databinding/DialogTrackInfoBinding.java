/*
 * Stores one inflated dialog_track_info layout as given to the constructor, with no view lookup of
 * its own; getRoot returns the LinearLayout root.
 */
package com.pellania.musicjoiner.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the audio details dialog (layout dialog_track_info) that
 * TrackInfoFragment shows: the artist row and the seven value texts.
 */
public final class DialogTrackInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * A LinearLayout distinct from detailArtist, so the artist row and the artist text are two
     * separate views that can be shown or hidden apart.
     */
    public final LinearLayout artistContainer;
    public final TextView detailArtist;
    public final TextView detailDate;
    public final TextView detailPath;
    public final TextView detailTitle;
    public final TextView detailDuration;
    public final TextView detailMime;
    public final TextView detailSize;

    /**
     * Parameters follow field order: root, artist row, then the artist, date, path, title,
     * duration, mime and size texts. All seven texts share the TextView type, so a swap still
     * compiles.
     */
    public DialogTrackInfoBinding(LinearLayout rootView, LinearLayout artistContainer,
            TextView detailArtist, TextView detailDate, TextView detailPath, TextView detailTitle,
            TextView detailDuration, TextView detailMime, TextView detailSize) {
        this.rootView = rootView;
        this.artistContainer = artistContainer;
        this.detailArtist = detailArtist;
        this.detailDate = detailDate;
        this.detailPath = detailPath;
        this.detailTitle = detailTitle;
        this.detailDuration = detailDuration;
        this.detailMime = detailMime;
        this.detailSize = detailSize;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
