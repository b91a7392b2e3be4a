/*
 * Connects SoundTrackListener events from one track layout to the main fragment's player, the
 * other track's layout and the native reel offsets set through AudioSessionUtils. Each callback
 * switches on variant and reaches every view through the fragment's binding, which must be
 * non-null whenever a branch reads it. Drag gestures depend on call order. onRecordStart sets
 * hasPendingUpdate, and in the default variant also a baseline index, on the fragment. onDragMove
 * reads hasPendingUpdate to choose between seekAudio and seekTo. onSeekEnd compares the baseline
 * with the music layout's extra offset to push a ReelOffsetEdit undo step.
 */
package app.actions;

import android.net.Uri;

import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import app.media.PlaybackController;
import app.playback.TrackPlaybackListener;
import clips.Clip;
import clips.SegmentGap;
import clips.SegmentRange;
import app.soundtrack.jobs.SoundTrackListener;
import app.timeline.FilterTimeline;
import app.timeline.SoundFile;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;
import app.undo.ReelOffsetEdit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Track callbacks for the main fragment. Variant 0 acts on the voice track and any other variant
 * acts on the music track, sometimes by moving the voice layout to follow it.
 */
public final class ReelEventsListener implements SoundTrackListener {
    /**
     * Fixed at construction and switched on by every callback. 0 gives the voice-track behavior,
     * and any other value, not only 1, gives the music-track behavior.
     */
    public final int variant;
    /**
     * Views are read through this fragment's binding. Intrinsics.checkNotNull throws
     * NullPointerException when the binding is null, so callbacks must not arrive once the binding
     * has been cleared.
     */
    public final MainFragment fragment;

    public ReelEventsListener(MainFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    private final void resetOffset(int i) {
    }

    private final void clearState() {
    }

    private final void applyExtraOffset(int i) {
    }

    /**
     * Sets the player's duration in seconds from the loaded track's sample count and sample rate,
     * and changes nothing else.
     */
    @Override
    public final void onPlay() {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // The voice SoundFile is fetched twice, once for its length and once for its
                // sample rate. Each fetch throws NullPointerException if no file is loaded.
                SoundFile soundFile = mainFragment.getMainActivity().getVoiceTrack().track;
                Intrinsics.checkNotNull(soundFile);
                float fileTotalSamples = soundFile.length;
                SoundFile soundFile2 = mainFragment.getMainActivity().getVoiceTrack().track;
                Intrinsics.checkNotNull(soundFile2);
                // The duration in seconds is the sample count divided by the sample rate. For
                // example, 441000 / 44100 = 10.0. The float multiply keeps the division from being
                // done in integers.
                float duration = fileTotalSamples / (soundFile2.sampleRate * 1.0f);
                mainFragment.getAudioPlayer().setDuration(duration);
                return;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                FragmentMainBinding mainBinding = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding);
                // The music duration is set only while the voice waveform is not ready, so a ready
                // voice track keeps control of the player duration.
                if (!mainBinding.voiceTrackLayout.getWaveformReady()) {
                    // Same derivation as the voice branch. For example, a 2646000-sample file at
                    // 44100 Hz gives 60.0 seconds.
                    SoundFile musicFile = mainFragment.getMainActivity().getMusicTrack().track;
                    Intrinsics.checkNotNull(musicFile);
                    float musicDuration = musicFile.length;
                    SoundFile musicFile2 = mainFragment.getMainActivity().getMusicTrack().track;
                    Intrinsics.checkNotNull(musicFile2);
                    float duration = musicDuration / (musicFile2.sampleRate * 1.0f);
                    mainFragment.getAudioPlayer().setDuration(duration);
                }
                return;
            }
        }
    }

    /**
     * On every pause the track's filters are updated and the playback UI is synced first. Only the
     * split push depends on the layout's mode.
     */
    @Override
    public final void onPause() {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                MainFragment.updateFilters(mainFragment.getMainActivity().getVoiceTrack());
                mainFragment.syncPlaybackUi();
                FragmentMainBinding binding = mainFragment.binding;
                Intrinsics.checkNotNull(binding);
                // Splits are pushed to native only while the layout is in splitting mode.
                if (binding.voiceTrackLayout.getSplitting()) {
                    mainFragment.getMainActivity().getVoiceTrack().pushSplitsToNative();
                }
                return;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                MainFragment.updateFilters(mainFragment.getMainActivity().getMusicTrack());
                mainFragment.syncPlaybackUi();
                FragmentMainBinding binding = mainFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicTrackLayout.getSplitting()) {
                    mainFragment.getMainActivity().getMusicTrack().pushSplitsToNative();
                }
                return;
            }
        }
    }

    /**
     * Both variants behave the same way: the shared player is paused through togglePlayPause,
     * whichever track raised the stop.
     */
    @Override
    public final void onStop() {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // The toggle runs only when playing, so a stop never starts playback.
                if (mainFragment.getAudioPlayer().isPlaying()) {
                    mainFragment.getAudioPlayer().togglePlayPause();
                }
                return;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                if (mainFragment.getAudioPlayer().isPlaying()) {
                    mainFragment.getAudioPlayer().togglePlayPause();
                }
                return;
            }
        }
    }

    /**
     * The voice variant aligns the music layout with the voice timeline. The other variant pushes
     * the music extra offset to native and moves the voice layout to the voice timeline's start
     * offset.
     */
    @Override
    public final void onSeekStart() {
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 0:
                // This runs only while the main fragment is the current one.
                if (mainFragment.getMainActivity().currentFragment instanceof MainFragment) {
                    FragmentMainBinding binding = mainFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    if (binding.musicTrackLayout.hasSoundFile()) {
                        // The extra offset is reset only if enabled was already true on entry.
                        // Because enabled is set below on every pass through this branch, only the
                        // first call after it goes false skips the reset.
                        if (mainFragment.getMainActivity().enabled) {
                            FragmentMainBinding mainBinding5 = mainFragment.binding;
                            Intrinsics.checkNotNull(mainBinding5);
                            mainBinding5.musicTrackLayout.setExtraOffset(0);
                        }
                        FragmentMainBinding mainBinding2 = mainFragment.binding;
                        // Helpers.voiceTimeline returns the voice timeline. Its playbackPos
                        // becomes the music layout's playback position, and its startOffset is
                        // used by other branches.
                        int playbackOffset = app.util.Helpers.voiceTimeline(mainBinding2, mainFragment).playbackPos;
                        mainBinding2.musicTrackLayout.setPlaybackFromOffset(playbackOffset);
                        Uri uri = MainActivity.createdAudioUri;
                        FragmentMainBinding mainBinding6 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding6);
                        // This runs after the layout update, so the reel offsets get the current
                        // extra offset.
                        AudioSessionUtils.setReelOffsets(0, mainBinding6.musicTrackLayout.getExtraOffsetInSamples());
                        FragmentMainBinding mainBinding22 = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding22);
                        // Auto-scroll is turned off for the music layout once its playback
                        // position has been set from the offset.
                        mainBinding22.musicTrackLayout.autoScroll = false;
                    } else if (mainFragment.hasExternalAudio()) {
                        FragmentMainBinding forceBinding = mainFragment.binding;
                        int playbackOffset2 = app.util.Helpers.voiceTimeline(forceBinding, mainFragment).playbackPos;
                        forceBinding.musicTrackLayout.forcePlaybackAt(playbackOffset2);
                    }
                    // Set after both branches, including when the music layout has no file and
                    // there is no external audio.
                    mainFragment.getMainActivity().enabled = true;
                }
                return;
            // This branch has no current-fragment check like variant 0, so the binding must
            // already exist when it runs.
            default: {
                Uri uri2 = MainActivity.createdAudioUri;
                FragmentMainBinding mainBinding3 = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding3);
                // The reel offsets are pushed before the voice layout is moved, using the music
                // layout's extra offset.
                AudioSessionUtils.setReelOffsets(0, mainBinding3.musicTrackLayout.getExtraOffsetInSamples());
                FragmentMainBinding mainBinding4 = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding4);
                // The voice layout is moved only when it holds a sound file. Otherwise the offset
                // push above is the only effect.
                if (mainBinding4.voiceTrackLayout.hasSoundFile()) {
                    FragmentMainBinding offsetBinding = mainFragment.binding;
                    int offset = app.util.Helpers.voiceTimeline(offsetBinding, mainFragment).startOffset;
                    offsetBinding.voiceTrackLayout.setOffset(offset);
                }
                return;
            }
        }
    }

    @Override
    public final void onSeek(int i) {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                FragmentMainBinding mainBinding = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding);
                // Only variant 0 reacts to seeks: it moves the music layout to the seek offset
                // when its waveform is ready or external audio is present.
                if (mainBinding.musicTrackLayout.getWaveformReady()) {
                    FragmentMainBinding mainBinding2 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding2);
                    // Both branches make the same setOffset(i) call. External audio just widens
                    // the case beyond a ready waveform.
                    mainBinding2.musicTrackLayout.setOffset(i);
                } else if (mainFragment.hasExternalAudio()) {
                    FragmentMainBinding mainBinding3 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding3);
                    mainBinding3.musicTrackLayout.setOffset(i);
                }
                return;
            }
            // Music seeks are ignored here. The voice layout follows the music track through
            // onZoom and onSelect instead.
            default:
                return;
        }
    }

    /**
     * Variant 0 always hands the player the voice track. The other variant hands it the music
     * track only when the voice waveform is not ready and the voice track has no tracks.
     */
    @Override
    public final void onScrollStart() {
        MainFragment mainFragment = this.fragment;
        switch (this.variant) {
            case 0:
                // Nothing is done unless the fragment is added, because the binding is read from
                // here on.
                if (mainFragment.isAdded()) {
                    FragmentMainBinding binding = mainFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    SoundTrackLayout voiceLayout = binding.voiceTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(voiceLayout, "voiceTrackLayout");
                    // The playback listener is attached only once and kept on later scroll starts.
                    if (voiceLayout.playbackListener == null) {
                        // Created with false and bound to this fragment and the voice layout.
                        voiceLayout.playbackListener = new TrackPlaybackListener(false, mainFragment, voiceLayout);
                    }
                    FragmentMainBinding mainBinding4 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding4);
                    FilterTimeline voiceSoundTrack = mainBinding4.voiceTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(voiceSoundTrack);
                    // The stored pixel position is converted to frames for the player. The track
                    // is set before the seek so the seek applies to the voice track.
                    float seekTime = voiceSoundTrack.pixelsToSeconds(mainFragment.getMainActivity().getVoiceTrack().playbackPos);
                    // enableControls runs before setTrack and seekTo, so the controls are active
                    // before the new track and position are applied.
                    mainFragment.getAudioPlayer().enableControls();
                    mainFragment.getAudioPlayer().setTrack(mainFragment.getMainActivity().getVoiceTrack());
                    mainFragment.getAudioPlayer().seekTo(seekTime);
                    FragmentMainBinding mainBinding2 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding2);
                    // The music layout is brought to the same start and playback offsets, and its
                    // markers and envelope are refreshed to match.
                    if (mainBinding2.musicTrackLayout.getWaveformReady()) {
                        FragmentMainBinding offsetBinding = mainFragment.binding;
                        int startOffset = app.util.Helpers.voiceTimeline(offsetBinding, mainFragment).startOffset;
                        offsetBinding.musicTrackLayout.setOffset(startOffset);
                        FragmentMainBinding playbackBinding = mainFragment.binding;
                        int playbackOffset = app.util.Helpers.voiceTimeline(playbackBinding, mainFragment).playbackPos;
                        playbackBinding.musicTrackLayout.setPlaybackFromOffset(playbackOffset);
                        FragmentMainBinding markersBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(markersBinding);
                        markersBinding.musicTrackLayout.clampMarkers();
                        FragmentMainBinding envelopeBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(envelopeBinding);
                        envelopeBinding.musicTrackLayout.updateEnvelopePath();
                        FragmentMainBinding waveformBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(waveformBinding);
                        waveformBinding.musicTrackLayout.getWaveform().invalidate();
                    } else if (mainFragment.hasExternalAudio()) {
                        FragmentMainBinding offsetBinding = mainFragment.binding;
                        int startOffset = app.util.Helpers.voiceTimeline(offsetBinding, mainFragment).startOffset;
                        offsetBinding.musicTrackLayout.setOffset(startOffset);
                        FragmentMainBinding playbackBinding = mainFragment.binding;
                        int playbackOffset2 = app.util.Helpers.voiceTimeline(playbackBinding, mainFragment).playbackPos;
                        playbackBinding.musicTrackLayout.forcePlaybackAt(playbackOffset2);
                    }
                    // The quick menu and menu items are refreshed on every scroll start while the
                    // fragment is added, whichever branch ran.
                    mainFragment.updateQuickMenu();
                    mainFragment.updateMenuItems();
                }
                return;
            default:
                if (mainFragment.isAdded()) {
                    FragmentMainBinding audioBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(audioBinding);
                    SoundTrackLayout musicLayout = audioBinding.musicTrackLayout;
                    Intrinsics.checkNotNullExpressionValue(musicLayout, "musicTrackLayout");
                    if (musicLayout.playbackListener == null) {
                        // Created with false and bound to this fragment and the music layout, once
                        // per layout.
                        musicLayout.playbackListener = new TrackPlaybackListener(false, mainFragment, musicLayout);
                    }
                    // This value is read before any layout change. It is used both for the branch
                    // below and for the auto-scroll flag.
                    boolean hasTracks = mainFragment.getMainActivity().getVoiceTrack().hasTracks();
                    FragmentMainBinding readyBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(readyBinding);
                    // A ready voice waveform keeps control. The music layout is aligned to the
                    // voice timeline as in variant 0, but without the envelope refresh.
                    if (readyBinding.voiceTrackLayout.getWaveformReady()) {
                        FragmentMainBinding offsetBinding = mainFragment.binding;
                        int startOffset = app.util.Helpers.voiceTimeline(offsetBinding, mainFragment).startOffset;
                        offsetBinding.musicTrackLayout.setOffset(startOffset);
                        FragmentMainBinding playbackBinding = mainFragment.binding;
                        int playbackOffset = app.util.Helpers.voiceTimeline(playbackBinding, mainFragment).playbackPos;
                        playbackBinding.musicTrackLayout.setPlaybackFromOffset(playbackOffset);
                        FragmentMainBinding markersBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(markersBinding);
                        markersBinding.musicTrackLayout.clampMarkers();
                        FragmentMainBinding waveformBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(waveformBinding);
                        waveformBinding.musicTrackLayout.getWaveform().invalidate();
                    } else if (!hasTracks) {
                        FragmentMainBinding extraBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(extraBinding);
                        int musicTrackEndOffset = mainFragment.getMainActivity().getMusicTrack().reelOffset;
                        extraBinding.musicTrackLayout.setExtraOffset(musicTrackEndOffset);
                        Uri uri3 = MainActivity.createdAudioUri;
                        AudioSessionUtils.setReelOffsets(0, 0);
                        FragmentMainBinding soundTrackBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(soundTrackBinding);
                        FilterTimeline musicSoundTrack = soundTrackBinding.musicTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(musicSoundTrack);
                        float seekTime = musicSoundTrack.pixelsToSeconds(mainFragment.getMainActivity().getMusicTrack().playbackPos);
                        mainFragment.getAudioPlayer().enableControls();
                        mainFragment.getAudioPlayer().setTrack(mainFragment.getMainActivity().getMusicTrack());
                        mainFragment.getAudioPlayer().seekTo(seekTime);
                    }
                    FragmentMainBinding scrollBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(scrollBinding);
                    // Auto-scroll stays on only when the voice track has no tracks.
                    scrollBinding.musicTrackLayout.autoScroll = !hasTracks;
                    mainFragment.updateQuickMenu();
                    mainFragment.updateMenuItems();
                }
                return;
        }
    }

    /**
     * i is the position reported by the zooming track. Variant 0 applies it to the music layout.
     * The other variant ignores i and moves the voice layout to the music track's stored offsets.
     */
    @Override
    public final void onZoom(int i) {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                FragmentMainBinding mainBinding = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding);
                if (mainBinding.musicTrackLayout.getWaveformReady()) {
                    FragmentMainBinding mainBinding2 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding2);
                    mainBinding2.musicTrackLayout.setPlaybackFromOffset(i);
                    if (mainFragment.getMainActivity().getMusicTrack().isPlayingSelection) {
                        FilterTimeline musicTrack = mainFragment.getMainActivity().getMusicTrack();
                        // A music track playing its selection stops once the zoom position reaches
                        // rightMarkerX - reelOffset, and playback is toggled once. For example, with
                        // rightMarkerX 1000 and reelOffset 200, this happens at i >= 800.
                        if (i >= musicTrack.rightMarkerX - musicTrack.reelOffset) {
                            mainFragment.getMainActivity().getMusicTrack().isPlayingSelection = false;
                            mainFragment.getAudioPlayer().togglePlayPause();
                        }
                    }
                } else if (mainFragment.hasExternalAudio()) {
                    FragmentMainBinding mainBinding3 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding3);
                    mainBinding3.musicTrackLayout.forcePlaybackAt(i);
                }
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                // With external audio and no ready voice waveform, the voice layout follows the
                // music track's end offset and playback position.
                if (mainFragment2.hasExternalAudio()) {
                    FragmentMainBinding mainBinding4 = mainFragment2.binding;
                    Intrinsics.checkNotNull(mainBinding4);
                    if (!mainBinding4.voiceTrackLayout.getWaveformReady()) {
                        FragmentMainBinding mainBinding5 = mainFragment2.binding;
                        Intrinsics.checkNotNull(mainBinding5);
                        int musicTrackEndOffset = mainFragment2.getMainActivity().getMusicTrack().reelOffset;
                        mainBinding5.voiceTrackLayout.setOffset(musicTrackEndOffset);
                        FragmentMainBinding playbackBinding = mainFragment2.binding;
                        Intrinsics.checkNotNull(playbackBinding);
                        int musicTrackVolumeLevel = mainFragment2.getMainActivity().getMusicTrack().playbackPos;
                        playbackBinding.voiceTrackLayout.forcePlaybackAt(musicTrackVolumeLevel);
                    }
                }
                return;
            }
        }
    }

    /**
     * Both variants pause the fragment's playback when a scroll ends.
     */
    @Override
    public final void onScrollEnd() {
        switch (this.variant) {
            case 0:
                this.fragment.pausePlayback();
                return;
            default:
                this.fragment.pausePlayback();
                return;
        }
    }

    @Override
    public final void onSeekEnd() {
        switch (this.variant) {
            // A voice seek ends without any undo step.
            case 0:
                break;
            default: {
                MainFragment mainFragment = this.fragment;
                FragmentMainBinding musicBinding = mainFragment.binding;
                Intrinsics.checkNotNull(musicBinding);
                // Nothing is recorded while the playback ball is being touched.
                if (!musicBinding.musicTrackLayout.getTouchingPlaybackBall()) {
                    FragmentMainBinding voiceBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(voiceBinding);
                    // Without a ready voice waveform the shift is not recorded.
                    if (voiceBinding.voiceTrackLayout.getWaveformReady()) {
                        FragmentMainBinding offsetBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(offsetBinding);
                        // The shift is measured against the extra offset saved in onRecordStart.
                        // For example, 1500 - 1200 = 300. A zero shift adds no undo step.
                        int shift = offsetBinding.musicTrackLayout.getExtraOffsetInSamples() - mainFragment.getCurrentIndex();
                        if (Math.abs(shift) > 0) {
                            // The edit holds the activity, the music track's reel and the signed
                            // shift, so a move the other way gives a negative value. The menu
                            // items are refreshed after the push.
                            mainFragment.getMainActivity().pushUndo(new ReelOffsetEdit(mainFragment.getMainActivity(), mainFragment.getMainActivity().getMusicTrack().reel, shift));
                            mainFragment.updateMenuItems();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Called before a drag. It sets the state that onDragMove and onSeekEnd read later.
     */
    @Override
    public final void onRecordStart() {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // This records whether audio was playing, so later drags can pick seekAudio over a
                // plain seekTo.
                mainFragment.hasPendingUpdate = mainFragment.getAudioPlayer().isPlaying();
                return;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                FragmentMainBinding binding = mainFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceTrackLayout.getWaveformReady()) {
                    // Voice playback is paused and the flag marks that it was playing. If the
                    // waveform is not ready, the flag is left as it was.
                    if (mainFragment.getMainActivity().getVoiceTrack().isPlaying) {
                        mainFragment.hasPendingUpdate = true;
                        mainFragment.getAudioPlayer().togglePlayPause();
                    } else {
                        mainFragment.hasPendingUpdate = false;
                    }
                }
                // This is the baseline for the shift computed in onSeekEnd.
                mainFragment.setCurrentIndex(MainActivity.tmpLocation[1]);
                return;
            }
        }
    }

    /**
     * seekTime is used only when filter is null. A non-null filter is handled as a trim or an
     * apply instead of a seek.
     */
    @Override
    public final void onDragMove(float seekTime, Clip filter) {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // Any voice drag cancels selection playback, whether or not a filter is present.
                mainFragment.getMainActivity().getVoiceTrack().isPlayingSelection = false;
                // A drag without a filter is a seek. The hasPendingUpdate flag from onRecordStart
                // picks the seek method.
                if (filter == null) {
                    if (mainFragment.hasPendingUpdate) {
                        MainFragment.seekAudio(mainFragment, seekTime);
                    } else {
                        mainFragment.getAudioPlayer().seekTo(seekTime);
                    }
                }
                // Filters act only while the track is not loaded. A SegmentRange pauses the player
                // and opens the trim dialog, and any other filter is applied directly.
                if (filter != null && !mainFragment.getMainActivity().getVoiceTrack().isEditing) {
                    if (filter instanceof SegmentRange) {
                        mainFragment.getMainActivity().pauseFragmentPlayer();
                        FragmentMainBinding trimBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(trimBinding);
                        MainFragment.showTrimDialog(mainFragment, trimBinding.voiceTrackLayout, filter);
                    } else {
                        FragmentMainBinding filterBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(filterBinding);
                        SoundTrackLayout voiceTrackLayout = filterBinding.voiceTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(voiceTrackLayout, "voiceTrackLayout");
                        MainFragment.applyFilter(mainFragment, voiceTrackLayout, filter);
                        // After a SegmentGap is applied, the filter buttons are disabled and the
                        // bottom buttons are refreshed.
                        if (filter instanceof SegmentGap) {
                            FragmentMainBinding splitBinding = mainFragment.binding;
                            Intrinsics.checkNotNull(splitBinding);
                            SoundTrackLayout voiceTrackLayout2 = splitBinding.voiceTrackLayout;
                            Intrinsics.checkNotNullExpressionValue(voiceTrackLayout2, "voiceTrackLayout");
                            mainFragment.startSplitting(voiceTrackLayout2);
                            mainFragment.updateBottomButtons();
                        }
                    }
                }
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                if (filter == null) {
                    FragmentMainBinding readyBinding = mainFragment2.binding;
                    Intrinsics.checkNotNull(readyBinding);
                    if (readyBinding.voiceTrackLayout.getWaveformReady()) {
                        if (mainFragment2.hasPendingUpdate) {
                            MainFragment.seekAudio(mainFragment2, seekTime);
                        } else {
                            mainFragment2.getAudioPlayer().seekTo(seekTime);
                        }
                    } else {
                        // Without a ready voice waveform, the music track drops selection playback
                        // and seeks to the music layout's last tap time instead of seekTime. Here
                        // seekAudio is chosen by whether the player is playing now, not by
                        // hasPendingUpdate.
                        mainFragment2.getMainActivity().getMusicTrack().isPlayingSelection = false;
                        if (mainFragment2.getAudioPlayer().isPlaying()) {
                            FragmentMainBinding tapBinding = mainFragment2.binding;
                            Intrinsics.checkNotNull(tapBinding);
                            MainFragment.seekAudio(mainFragment2, tapBinding.musicTrackLayout.getTimeOfTheLastTap());
                        } else {
                            PlaybackController audioPlayer = mainFragment2.getAudioPlayer();
                            FragmentMainBinding tapBinding = mainFragment2.binding;
                            Intrinsics.checkNotNull(tapBinding);
                            audioPlayer.seekTo(tapBinding.musicTrackLayout.getTimeOfTheLastTap());
                        }
                    }
                }
                // Same trim-or-apply handling as the voice branch, but checked against the music
                // track's isEditing and acting on the music layout.
                if (filter != null && !mainFragment2.getMainActivity().getMusicTrack().isEditing) {
                    if (filter instanceof SegmentRange) {
                        mainFragment2.getMainActivity().pauseFragmentPlayer();
                        FragmentMainBinding trimBinding = mainFragment2.binding;
                        Intrinsics.checkNotNull(trimBinding);
                        MainFragment.showTrimDialog(mainFragment2, trimBinding.musicTrackLayout, filter);
                    } else {
                        FragmentMainBinding filterBinding = mainFragment2.binding;
                        Intrinsics.checkNotNull(filterBinding);
                        SoundTrackLayout musicTrackLayout = filterBinding.musicTrackLayout;
                        Intrinsics.checkNotNullExpressionValue(musicTrackLayout, "musicTrackLayout");
                        MainFragment.applyFilter(mainFragment2, musicTrackLayout, filter);
                        if (filter instanceof SegmentGap) {
                            FragmentMainBinding buttonsBinding = mainFragment2.binding;
                            Intrinsics.checkNotNull(buttonsBinding);
                            SoundTrackLayout musicTrackLayout2 = buttonsBinding.musicTrackLayout;
                            Intrinsics.checkNotNullExpressionValue(musicTrackLayout2, "musicTrackLayout");
                            mainFragment2.startSplitting(musicTrackLayout2);
                            mainFragment2.updateBottomButtons();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Variant 0 re-enables and resyncs the voice track, and any other variant does the same for
     * the music track.
     */
    @Override
    public final void onDragEnd() {
        switch (this.variant) {
            case 0: {
                MainFragment mainFragment = this.fragment;
                // Re-enabling the track comes before the marker sync, which then realigns the
                // markers to the filter.
                mainFragment.enableVoiceTrack();
                FragmentMainBinding mainBinding = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding);
                mainBinding.voiceTrackLayout.syncMarkersToFilter();
                return;
            }
            default: {
                MainFragment mainFragment2 = this.fragment;
                mainFragment2.enableMusicTrack();
                FragmentMainBinding mainBinding2 = mainFragment2.binding;
                Intrinsics.checkNotNull(mainBinding2);
                mainBinding2.musicTrackLayout.syncMarkersToFilter();
                return;
            }
        }
    }

    /**
     * i is passed to native as the second reel offset only on the ready-waveform path. The other
     * music-variant path sets both reel offsets to 0.
     */
    @Override
    public final void onSelect(int i) {
        switch (this.variant) {
            case 0:
                // Variant 0 ignores selection.
                break;
            default: {
                MainFragment mainFragment = this.fragment;
                // A fragment that is not added gets no update at all, not even the reel-offset
                // reset.
                if (!mainFragment.isAdded()) {
                    break;
                }
                FragmentMainBinding mainBinding = mainFragment.binding;
                Intrinsics.checkNotNull(mainBinding);
                // A ready voice waveform sets the music playback from the voice position and
                // stores i as the second reel offset. The early break skips the reset to zero at
                // the end.
                if (mainBinding.voiceTrackLayout.getWaveformReady()) {
                    int playbackPos = mainFragment.getMainActivity().getVoiceTrack().playbackPos;
                    FragmentMainBinding playbackBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(playbackBinding);
                    playbackBinding.musicTrackLayout.setPlaybackFromOffset(playbackPos);
                    Uri uri = MainActivity.createdAudioUri;
                    AudioSessionUtils.setReelOffsets(0, i);
                    break;
                }
                // Otherwise, with external audio, the voice layout follows the music offsets. Both
                // reel offsets are then cleared.
                if (mainFragment.hasExternalAudio()) {
                    FragmentMainBinding musicTrackEndOffset = mainFragment.binding;
                    Intrinsics.checkNotNull(musicTrackEndOffset);
                    int musicTrackEndOffset1 = mainFragment.getMainActivity().getMusicTrack().reelOffset;
                    musicTrackEndOffset.voiceTrackLayout.setOffset(musicTrackEndOffset1);
                    FragmentMainBinding playbackBinding = mainFragment.binding;
                    Intrinsics.checkNotNull(playbackBinding);
                    int musicTrackVolumeLevel = mainFragment.getMainActivity().getMusicTrack().playbackPos;
                    playbackBinding.voiceTrackLayout.forcePlaybackAt(musicTrackVolumeLevel);
                }
                Uri createdAudioUri = MainActivity.createdAudioUri;
                // Reached with or without external audio, so on an added fragment a selection
                // without a ready voice waveform always zeroes both reel offsets.
                AudioSessionUtils.setReelOffsets(0, 0);
                break;
            }
        }
    }
}
