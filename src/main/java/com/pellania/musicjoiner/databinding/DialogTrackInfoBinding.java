package com.pellania.musicjoiner.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the audio details dialog (layout dialog_track_info, 2131558463) that
 * TrackInfoFragment shows: the artist row and the seven value texts.
 */
public final class DialogTrackInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout artistContainer;
    public final TextView textArtist;
    public final TextView textGenre;
    public final TextView textAlbum;
    public final TextView textTitle;
    public final TextView textComment;
    public final TextView textComposer;
    public final TextView textYear;

    public DialogTrackInfoBinding(LinearLayout rootView, LinearLayout artistContainer,
            TextView textArtist, TextView textGenre, TextView textAlbum, TextView textTitle,
            TextView textComment, TextView textComposer, TextView textYear) {
        this.rootView = rootView;
        this.artistContainer = artistContainer;
        this.textArtist = textArtist;
        this.textGenre = textGenre;
        this.textAlbum = textAlbum;
        this.textTitle = textTitle;
        this.textComment = textComment;
        this.textComposer = textComposer;
        this.textYear = textYear;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
