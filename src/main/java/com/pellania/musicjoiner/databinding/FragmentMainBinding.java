/*
 * Inflates fragment_main and binds its views: inflate creates the view tree, optionally attaches
 * it to a parent, and hands it to bind. bind looks up each required child by id, stops at the
 * first one that is absent, and builds the binding with the root cast to ScrollView. The fields
 * are final once built, so whoever holds the binding reaches the editor's buttons, player controls
 * and the two SoundTrackLayout reels through it. Lookups run in a fixed order and every failure is
 * reported through missing, so a layout change shows up as a NullPointerException naming the first
 * id that is gone.
 */
package com.pellania.musicjoiner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellania.myviews.SoundTrackLayout;
import com.pellania.musicjoiner.R;

/**
 * View binding of the editor's layout fragment_main, used by MainFragment and the
 * classes that reach its views through MainFragment.binding.
 */
public final class FragmentMainBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view inflate creates, cast from View in bind.
     */
    public final ScrollView rootView;
    public final ConstraintLayout bottomButtonsFilters;
    public final ConstraintLayout bottomButtonsMain;
    public final ConstraintLayout content;
    /**
     * None of the ImageButtons here get listeners from this class; clicks are wired by the code
     * that holds the binding.
     */
    public final ImageButton filAttenuator;
    public final ImageButton filDelete;
    public final ImageButton filFadeIn;
    public final ImageButton filFadeOut;
    public final ImageButton filMoveEndMarker;
    public final ImageButton filMoveStartMarker;
    public final ImageButton filPlaySelection;
    public final ImageButton filSmoothAttenuator;
    public final ImageButton filSplitAudio;
    public final ImageButton filTrim;
    /**
     * A SoundTrackLayout searches its context's wrappers for MainActivity while it is built.
     * inflate therefore needs an inflater whose context leads to MainActivity, or the view's
     * activity property stays uninitialized.
     */
    public final SoundTrackLayout musicTrackLayout;
    /**
     * playerCurrentTime, playerSeekBar and playerTotalTime are separate views that this class
     * never links, so code that moves one must update the others itself.
     */
    public final TextView playerCurrentTime;
    public final ConstraintLayout playerLayout;
    public final ImageButton playerPlayPause;
    public final SeekBar playerSeekBar;
    public final TextView playerTotalTime;
    public final ImageButton qmAddMusic;
    public final ImageButton qmAddVoice;
    public final ImageButton qmMusicOptions;
    public final ImageButton qmSave;
    public final ImageButton qmVoiceOptions;
    public final ImageButton qmVoiceVolume;
    public final ImageButton qmZoom;
    public final ImageButton qmZoomOut;
    public final FrameLayout tracksContainer;
    /**
     * Also a SoundTrackLayout, so the same context rule applies as for musicTrackLayout; it is the
     * last stored child looked up in bind.
     */
    public final SoundTrackLayout voiceTrackLayout;

    /**
     * Thirty positional parameters in field order, with the root first. The call in bind must list
     * them in the same order, and since many share the ImageButton type, a swap compiles and binds
     * the wrong button.
     */
    public FragmentMainBinding(ScrollView rootView,
            ConstraintLayout bottomButtonsFilters,
            ConstraintLayout bottomButtonsMain,
            ConstraintLayout content,
            ImageButton filAttenuator,
            ImageButton filDelete,
            ImageButton filFadeIn,
            ImageButton filFadeOut,
            ImageButton filMoveEndMarker,
            ImageButton filMoveStartMarker,
            ImageButton filPlaySelection,
            ImageButton filSmoothAttenuator,
            ImageButton filSplitAudio,
            ImageButton filTrim,
            SoundTrackLayout musicTrackLayout,
            TextView playerCurrentTime,
            ConstraintLayout playerLayout,
            ImageButton playerPlayPause,
            SeekBar playerSeekBar,
            TextView playerTotalTime,
            ImageButton qmAddMusic,
            ImageButton qmAddVoice,
            ImageButton qmMusicOptions,
            ImageButton qmSave,
            ImageButton qmVoiceOptions,
            ImageButton qmVoiceVolume,
            ImageButton qmZoom,
            ImageButton qmZoomOut,
            FrameLayout tracksContainer,
            SoundTrackLayout voiceTrackLayout) {
        // Every argument is stored as given, with no null check; only bind guarantees that the
        // fields are non-null.
        this.rootView = rootView;
        this.bottomButtonsFilters = bottomButtonsFilters;
        this.bottomButtonsMain = bottomButtonsMain;
        this.content = content;
        this.filAttenuator = filAttenuator;
        this.filDelete = filDelete;
        this.filFadeIn = filFadeIn;
        this.filFadeOut = filFadeOut;
        this.filMoveEndMarker = filMoveEndMarker;
        this.filMoveStartMarker = filMoveStartMarker;
        this.filPlaySelection = filPlaySelection;
        this.filSmoothAttenuator = filSmoothAttenuator;
        this.filSplitAudio = filSplitAudio;
        this.filTrim = filTrim;
        this.musicTrackLayout = musicTrackLayout;
        this.playerCurrentTime = playerCurrentTime;
        this.playerLayout = playerLayout;
        this.playerPlayPause = playerPlayPause;
        this.playerSeekBar = playerSeekBar;
        this.playerTotalTime = playerTotalTime;
        this.qmAddMusic = qmAddMusic;
        this.qmAddVoice = qmAddVoice;
        this.qmMusicOptions = qmMusicOptions;
        this.qmSave = qmSave;
        this.qmVoiceOptions = qmVoiceOptions;
        this.qmVoiceVolume = qmVoiceVolume;
        this.qmZoom = qmZoom;
        this.qmZoomOut = qmZoomOut;
        this.tracksContainer = tracksContainer;
        this.voiceTrackLayout = voiceTrackLayout;
    }

    /**
     * Returns the same ScrollView that bind received as rootView.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is inflated without a parent's layout parameters, so its own
     * layout_ attributes are not applied until it is added somewhere.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, or addView throws. The view is added
     * before bind runs, so if a required child is missing, it stays attached to parent when the
     * exception leaves.
     */
    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            // Adding the view here, instead of passing true to inflate, keeps root as the inflated
            // view itself, because inflate with attachToRoot true returns the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first missing view. */
    public static FragmentMainBinding bind(View rootView) {
        // findChildViewById searches the root's descendants, not the root itself. Each lookup is
        // followed by its own null check, so the first absent id in this order is the one
        // reported.
        ConstraintLayout bottomButtonsFilters = ViewBindings.findChildViewById(rootView, R.id.bottomButtonsFilters);
        if (bottomButtonsFilters == null) throw missing(rootView, R.id.bottomButtonsFilters);
        ConstraintLayout bottomButtonsMain = ViewBindings.findChildViewById(rootView, R.id.bottomButtonsMain);
        if (bottomButtonsMain == null) throw missing(rootView, R.id.bottomButtonsMain);
        ConstraintLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
        if (content == null) throw missing(rootView, R.id.content);
        ImageButton filAttenuator = ViewBindings.findChildViewById(rootView, R.id.filAttenuator);
        if (filAttenuator == null) throw missing(rootView, R.id.filAttenuator);
        ImageButton filDelete = ViewBindings.findChildViewById(rootView, R.id.filDelete);
        if (filDelete == null) throw missing(rootView, R.id.filDelete);
        ImageButton filFadeIn = ViewBindings.findChildViewById(rootView, R.id.filFadeIn);
        if (filFadeIn == null) throw missing(rootView, R.id.filFadeIn);
        ImageButton filFadeOut = ViewBindings.findChildViewById(rootView, R.id.filFadeOut);
        if (filFadeOut == null) throw missing(rootView, R.id.filFadeOut);
        ImageButton filMoveEndMarker = ViewBindings.findChildViewById(rootView, R.id.filMoveEndMarker);
        if (filMoveEndMarker == null) throw missing(rootView, R.id.filMoveEndMarker);
        ImageButton filMoveStartMarker = ViewBindings.findChildViewById(rootView, R.id.filMoveStartMarker);
        if (filMoveStartMarker == null) throw missing(rootView, R.id.filMoveStartMarker);
        ImageButton filPlaySelection = ViewBindings.findChildViewById(rootView, R.id.filPlaySelection);
        if (filPlaySelection == null) throw missing(rootView, R.id.filPlaySelection);
        ImageButton filSmoothAttenuator = ViewBindings.findChildViewById(rootView, R.id.filSmoothAttenuator);
        if (filSmoothAttenuator == null) throw missing(rootView, R.id.filSmoothAttenuator);
        ImageButton filSplitAudio = ViewBindings.findChildViewById(rootView, R.id.filSplitAudio);
        if (filSplitAudio == null) throw missing(rootView, R.id.filSplitAudio);
        ImageButton filTrim = ViewBindings.findChildViewById(rootView, R.id.filTrim);
        if (filTrim == null) throw missing(rootView, R.id.filTrim);
        // The lookup casts to the variable's type, so a view with this id of another class throws
        // ClassCastException here rather than the missing-view exception.
        SoundTrackLayout musicTrackLayout = ViewBindings.findChildViewById(rootView, R.id.musicTrackLayout);
        if (musicTrackLayout == null) throw missing(rootView, R.id.musicTrackLayout);
        TextView playerCurrentTime = ViewBindings.findChildViewById(rootView, R.id.playerCurrentTime);
        if (playerCurrentTime == null) throw missing(rootView, R.id.playerCurrentTime);
        ConstraintLayout playerLayout = ViewBindings.findChildViewById(rootView, R.id.playerLayout);
        if (playerLayout == null) throw missing(rootView, R.id.playerLayout);
        ImageButton playerPlayPause = ViewBindings.findChildViewById(rootView, R.id.playerPlayPause);
        if (playerPlayPause == null) throw missing(rootView, R.id.playerPlayPause);
        SeekBar playerSeekBar = ViewBindings.findChildViewById(rootView, R.id.playerSeekBar);
        if (playerSeekBar == null) throw missing(rootView, R.id.playerSeekBar);
        TextView playerTotalTime = ViewBindings.findChildViewById(rootView, R.id.playerTotalTime);
        if (playerTotalTime == null) throw missing(rootView, R.id.playerTotalTime);
        ImageButton qmAddMusic = ViewBindings.findChildViewById(rootView, R.id.qmAddMusic);
        if (qmAddMusic == null) throw missing(rootView, R.id.qmAddMusic);
        ImageButton qmAddVoice = ViewBindings.findChildViewById(rootView, R.id.qmAddVoice);
        if (qmAddVoice == null) throw missing(rootView, R.id.qmAddVoice);
        ImageButton qmMusicOptions = ViewBindings.findChildViewById(rootView, R.id.qmMusicOptions);
        if (qmMusicOptions == null) throw missing(rootView, R.id.qmMusicOptions);
        ImageButton qmSave = ViewBindings.findChildViewById(rootView, R.id.qmSave);
        if (qmSave == null) throw missing(rootView, R.id.qmSave);
        ImageButton qmVoiceOptions = ViewBindings.findChildViewById(rootView, R.id.qmVoiceOptions);
        if (qmVoiceOptions == null) throw missing(rootView, R.id.qmVoiceOptions);
        ImageButton qmVoiceVolume = ViewBindings.findChildViewById(rootView, R.id.qmVoiceVolume);
        if (qmVoiceVolume == null) throw missing(rootView, R.id.qmVoiceVolume);
        ImageButton qmZoom = ViewBindings.findChildViewById(rootView, R.id.qmZoom);
        if (qmZoom == null) throw missing(rootView, R.id.qmZoom);
        ImageButton qmZoomOut = ViewBindings.findChildViewById(rootView, R.id.qmZoomOut);
        if (qmZoomOut == null) throw missing(rootView, R.id.qmZoomOut);
        FrameLayout tracksContainer = ViewBindings.findChildViewById(rootView, R.id.tracksContainer);
        if (tracksContainer == null) throw missing(rootView, R.id.tracksContainer);
        SoundTrackLayout voiceTrackLayout = ViewBindings.findChildViewById(rootView, R.id.voiceTrackLayout);
        if (voiceTrackLayout == null) throw missing(rootView, R.id.voiceTrackLayout);
        // playerSeparator must exist but is not kept; it is checked last, so it is reported only
        // once all 29 stored views have been found.
        if (ViewBindings.findChildViewById(rootView, R.id.playerSeparator) == null) throw missing(rootView, R.id.playerSeparator);
        // bind is public and accepts any View, so a root that is not a ScrollView throws
        // ClassCastException here, after every lookup has passed.
        return new FragmentMainBinding((ScrollView) rootView,
                bottomButtonsFilters, bottomButtonsMain, content, filAttenuator, filDelete, filFadeIn, filFadeOut, filMoveEndMarker, filMoveStartMarker, filPlaySelection, filSmoothAttenuator, filSplitAudio, filTrim, musicTrackLayout, playerCurrentTime, playerLayout, playerPlayPause, playerSeekBar, playerTotalTime, qmAddMusic, qmAddVoice, qmMusicOptions, qmSave, qmVoiceOptions, qmVoiceVolume, qmZoom, qmZoomOut, tracksContainer, voiceTrackLayout);
    }

    /**
     * Builds the exception without throwing it, so each check in bind writes throw missing(...)
     * and the branch visibly ends. The message names the id in the package:type/entry form from
     * getResourceName, the same wording FragmentAudioListBinding uses.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
