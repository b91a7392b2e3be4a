package app.databinding;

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

/**
 * View binding of the editor's layout fragment_main (2131558478), used by MainFragment and the
 * classes that reach its views through MainFragment.binding.
 */
public final class MainBinding implements ViewBinding {
    public final ScrollView rootView;
    public final ConstraintLayout bottomButtonsFilters;
    public final ConstraintLayout bottomButtonsMain;
    public final ConstraintLayout content;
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
    public final SoundTrackLayout musicTrackLayout;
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
    public final SoundTrackLayout voiceTrackLayout;
    // The same views under the names other classes of the first commit read.
    public final SoundTrackLayout trackOne, voiceLayout, recordingTrack;
    public final SoundTrackLayout trackTwo, musicLayout, soundTrackLayout;
    public final ImageButton playButton;
    public final SeekBar seekBar;
    public final SeekBar progressSeekBar;
    public final ConstraintLayout playerPanel;
    public final TextView elapsedTimeText;
    public final TextView durationText;

    public MainBinding(ScrollView rootView,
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
        this.trackOne = voiceTrackLayout;
        this.voiceLayout = voiceTrackLayout;
        this.recordingTrack = voiceTrackLayout;
        this.trackTwo = musicTrackLayout;
        this.musicLayout = musicTrackLayout;
        this.soundTrackLayout = musicTrackLayout;
        this.playButton = playerPlayPause;
        this.seekBar = playerSeekBar;
        this.progressSeekBar = playerSeekBar;
        this.playerPanel = playerLayout;
        this.elapsedTimeText = playerCurrentTime;
        this.durationText = playerTotalTime;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558478, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first missing view. */
    public static MainBinding bind(View rootView) {
        ConstraintLayout bottomButtonsFilters = ViewBindings.findChildViewById(rootView, 2131362011);
        if (bottomButtonsFilters == null) throw missing(rootView, 2131362011);
        ConstraintLayout bottomButtonsMain = ViewBindings.findChildViewById(rootView, 2131362012);
        if (bottomButtonsMain == null) throw missing(rootView, 2131362012);
        ConstraintLayout content = ViewBindings.findChildViewById(rootView, 2131362052);
        if (content == null) throw missing(rootView, 2131362052);
        ImageButton filAttenuator = ViewBindings.findChildViewById(rootView, 2131362157);
        if (filAttenuator == null) throw missing(rootView, 2131362157);
        ImageButton filDelete = ViewBindings.findChildViewById(rootView, 2131362158);
        if (filDelete == null) throw missing(rootView, 2131362158);
        ImageButton filFadeIn = ViewBindings.findChildViewById(rootView, 2131362159);
        if (filFadeIn == null) throw missing(rootView, 2131362159);
        ImageButton filFadeOut = ViewBindings.findChildViewById(rootView, 2131362160);
        if (filFadeOut == null) throw missing(rootView, 2131362160);
        ImageButton filMoveEndMarker = ViewBindings.findChildViewById(rootView, 2131362161);
        if (filMoveEndMarker == null) throw missing(rootView, 2131362161);
        ImageButton filMoveStartMarker = ViewBindings.findChildViewById(rootView, 2131362162);
        if (filMoveStartMarker == null) throw missing(rootView, 2131362162);
        ImageButton filPlaySelection = ViewBindings.findChildViewById(rootView, 2131362163);
        if (filPlaySelection == null) throw missing(rootView, 2131362163);
        ImageButton filSmoothAttenuator = ViewBindings.findChildViewById(rootView, 2131362164);
        if (filSmoothAttenuator == null) throw missing(rootView, 2131362164);
        ImageButton filSplitAudio = ViewBindings.findChildViewById(rootView, 2131362165);
        if (filSplitAudio == null) throw missing(rootView, 2131362165);
        ImageButton filTrim = ViewBindings.findChildViewById(rootView, 2131362166);
        if (filTrim == null) throw missing(rootView, 2131362166);
        SoundTrackLayout musicTrackLayout = ViewBindings.findChildViewById(rootView, 2131362495);
        if (musicTrackLayout == null) throw missing(rootView, 2131362495);
        TextView playerCurrentTime = ViewBindings.findChildViewById(rootView, 2131362576);
        if (playerCurrentTime == null) throw missing(rootView, 2131362576);
        ConstraintLayout playerLayout = ViewBindings.findChildViewById(rootView, 2131362577);
        if (playerLayout == null) throw missing(rootView, 2131362577);
        ImageButton playerPlayPause = ViewBindings.findChildViewById(rootView, 2131362578);
        if (playerPlayPause == null) throw missing(rootView, 2131362578);
        SeekBar playerSeekBar = ViewBindings.findChildViewById(rootView, 2131362581);
        if (playerSeekBar == null) throw missing(rootView, 2131362581);
        TextView playerTotalTime = ViewBindings.findChildViewById(rootView, 2131362584);
        if (playerTotalTime == null) throw missing(rootView, 2131362584);
        ImageButton qmAddMusic = ViewBindings.findChildViewById(rootView, 2131362599);
        if (qmAddMusic == null) throw missing(rootView, 2131362599);
        ImageButton qmAddVoice = ViewBindings.findChildViewById(rootView, 2131362600);
        if (qmAddVoice == null) throw missing(rootView, 2131362600);
        ImageButton qmMusicOptions = ViewBindings.findChildViewById(rootView, 2131362601);
        if (qmMusicOptions == null) throw missing(rootView, 2131362601);
        ImageButton qmSave = ViewBindings.findChildViewById(rootView, 2131362602);
        if (qmSave == null) throw missing(rootView, 2131362602);
        ImageButton qmVoiceOptions = ViewBindings.findChildViewById(rootView, 2131362603);
        if (qmVoiceOptions == null) throw missing(rootView, 2131362603);
        ImageButton qmVoiceVolume = ViewBindings.findChildViewById(rootView, 2131362604);
        if (qmVoiceVolume == null) throw missing(rootView, 2131362604);
        ImageButton qmZoom = ViewBindings.findChildViewById(rootView, 2131362605);
        if (qmZoom == null) throw missing(rootView, 2131362605);
        ImageButton qmZoomOut = ViewBindings.findChildViewById(rootView, 2131362606);
        if (qmZoomOut == null) throw missing(rootView, 2131362606);
        FrameLayout tracksContainer = ViewBindings.findChildViewById(rootView, 2131362767);
        if (tracksContainer == null) throw missing(rootView, 2131362767);
        SoundTrackLayout voiceTrackLayout = ViewBindings.findChildViewById(rootView, 2131362796);
        if (voiceTrackLayout == null) throw missing(rootView, 2131362796);
        if (ViewBindings.findChildViewById(rootView, 2131362580) == null) throw missing(rootView, 2131362580);
        return new MainBinding((ScrollView) rootView,
                bottomButtonsFilters, bottomButtonsMain, content, filAttenuator, filDelete, filFadeIn, filFadeOut, filMoveEndMarker, filMoveStartMarker, filPlaySelection, filSmoothAttenuator, filSplitAudio, filTrim, musicTrackLayout, playerCurrentTime, playerLayout, playerPlayPause, playerSeekBar, playerTotalTime, qmAddMusic, qmAddVoice, qmMusicOptions, qmSave, qmVoiceOptions, qmVoiceVolume, qmZoom, qmZoomOut, tracksContainer, voiceTrackLayout);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
