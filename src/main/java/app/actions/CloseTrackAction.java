/*
 * Closes one track of the main screen: the voice track if the given layout is the fragment's voice
 * layout, otherwise the music track. It stops that track's playback, resets and detaches its
 * layout, and drops its cached waveform data. When the voice track closes and music remains, the
 * music track is moved to the start at the same playback time. Afterwards it discards sound files
 * neither track still uses, pushes the new source lists to the audio session, refreshes the
 * activity's audio track and marks the project as changed.
 */
package app.actions;

import android.net.Uri;

import app.timeline.SoundFile;
import app.timeline.FilterTimeline;

import com.pellania.audio.WaveformView;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;

/**
 * A zero-argument lambda built once per close; invoke does all the work.
 */
public final class CloseTrackAction extends Lambda implements Function0 {
    public final SoundTrackLayout layout;
    public final MainFragment fragment;

    /**
     * Passed to resetTrack to choose whether the reset is animated.
     */
    public final boolean animate;

    @Override
    public final Object invoke() {


        final SoundTrackLayout layout = this.layout;

        // Throws if the layout has no sound track, so only a loaded track can be closed.
        Intrinsics.checkNotNull(layout.getSoundTrack());
        if (layout.getSoundTrack().isPlaying) {
            fragment.finishPlayback(layout, true);
        }

        // Any layout that is not the voice layout is handled as the music track in the else
        // branch.
        if (layout == fragment.binding.voiceTrackLayout) {
            float pauseTime;
            // The music playback time is captured before the voice reset, converting the music
            // track's pixel position to seconds; with no ready music waveform it falls back to 0.
            if (fragment.binding.musicTrackLayout.getWaveformReady()) {
                final FilterTimeline musicSoundTrack = fragment.binding.musicTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(musicSoundTrack);
                pauseTime = musicSoundTrack.pixelsToSeconds(
                        fragment.getMainActivity().getMusicTrack().playbackPos);
                fragment.getMainActivity().getMusicTrack().isDirty = false;
            } else {
                pauseTime = 0.0f;
            }

            // After the reset, the listeners, sound track and waveform caches are dropped so the
            // layout holds no references to the closed track.
            fragment.resetTrack(fragment.binding.voiceTrackLayout, false, animate);
            fragment.binding.voiceTrackLayout.commonEventsListener = null;
            fragment.binding.voiceTrackLayout.playbackListener = null;
            fragment.binding.voiceTrackLayout.playingEventsListener = null;

            fragment.binding.voiceTrackLayout.getEnvolvente().setOnFingerTouchListener(null);
            fragment.binding.voiceTrackLayout.setSoundTrack(null);
            fragment.getMainActivity().getVoiceTrack().reset();
            app.util.AppHelpers.hideView(fragment.binding.voiceTrackLayout.getEnvolvente());

            final WaveformView waveform =
                    fragment.binding.voiceTrackLayout.getWaveform();
            // With the height arrays and lines cleared, the invalidate below redraws the waveform
            // without the old data.
            waveform.mHeightsAtThisZoomLevel = null;
            waveform.mOriginalHeights = null;
            waveform.mCurrentHeights = null;
            waveform.lines = null;
            fragment.binding.voiceTrackLayout.getWaveform().invalidate();
            fragment.binding.voiceTrackLayout.setWaveformReady(false);


            if (fragment.binding.musicTrackLayout.getWaveformReady()) {
                // The music track's start and reel offsets are summed before the reel offsets are
                // zeroed; for example, 120 and 30 give 150, which becomes the layout's extra
                // offset.
                final int extraOffset =
                        fragment.getMainActivity().getMusicTrack().startOffset +
                                fragment.getMainActivity().getMusicTrack().reelOffset;

                final Uri createdAudioUri = MainActivity.createdAudioUri;
                AudioSessionUtils.setReelOffsets(0, 0);

                // Move the remaining music track to the start and keep its playback position
                fragment.binding.musicTrackLayout.
                        setOffset(0);
                fragment.binding.musicTrackLayout.setExtraOffset(extraOffset);
                fragment.binding.musicTrackLayout.autoScroll = true;
                Intrinsics.checkNotNull(fragment.binding.musicTrackLayout.soundTrack);
                // The time saved earlier is turned back into pixels, so the cursor stays at the
                // same moment even though the track moved.
                fragment.binding.musicTrackLayout.
                        setPlaybackPosition(
                                fragment.binding.musicTrackLayout.soundTrack.durationToPixels(
                                        pauseTime), false);

                fragment.binding.musicTrackLayout.updatePlayback();
                fragment.binding.musicTrackLayout.clampMarkers();

                fragment.getAudioPlayer().setTrack(fragment.getMainActivity().getMusicTrack());
                // The player switches to the music track and seeks to the same time, so playback
                // resumes where it was.
                fragment.getAudioPlayer().seekTo(pauseTime);

            } else {
                // No ready music waveform means neither track is left, so the player gets no
                // track.
                fragment.getAudioPlayer().setTrack(null);
            }
            fragment.binding.musicTrackLayout.getWaveform().setForcePlayback(false);
            fragment.binding.musicTrackLayout.invalidate();
        } else {
            fragment.resetTrack(fragment.binding.musicTrackLayout, false, animate);
            fragment.binding.musicTrackLayout.commonEventsListener = null;
            fragment.binding.musicTrackLayout.playbackListener = null;

            fragment.binding.musicTrackLayout.playingEventsListener = null;
            fragment.binding.musicTrackLayout.getEnvolvente().setOnFingerTouchListener(null);
            fragment.binding.musicTrackLayout.setSoundTrack(null);
            fragment.getMainActivity().getMusicTrack().reset();
            app.util.AppHelpers.hideView(fragment.binding.musicTrackLayout.getEnvolvente());

            final WaveformView waveform = fragment.binding.musicTrackLayout.getWaveform();
            waveform.mHeightsAtThisZoomLevel = null;
            waveform.mOriginalHeights = null;
            waveform.mCurrentHeights = null;
            waveform.lines = null;
            fragment.binding.musicTrackLayout.getWaveform().invalidate();
            fragment.binding.musicTrackLayout.setWaveformReady(false);

            // If the voice track is still ready, the player's current track is left as it is.
            if (!fragment.binding.voiceTrackLayout.getWaveformReady()) {
                fragment.getAudioPlayer().setTrack(null);
            }
        }
        // Delete sound files no longer used by either track
        final MainActivity activity = fragment.getMainActivity();
        final ArrayList<SoundFile> soundFiles = activity.soundFiles;
        // Walks from last to first; each sound file found on neither track loses its cached arrays
        // and is removed from the list, and its backing file is deleted without checking the
        // result.
        for (int index = soundFiles.size() - 1; index >= 0; index--) {
            final SoundFile soundFile = soundFiles.get(index);
            if (!activity.getVoiceTrack().tracks.contains(soundFile)
                    && !activity.getMusicTrack().tracks.contains(soundFile)) {
                soundFile.frameLengths = null;
                soundFile.peaks = null;
                soundFile.frameOffsets = null;
                soundFile.samples = null;
                soundFiles.remove(soundFile);
                final File file = soundFile.getFile(activity);
                file.delete();
            }
        }
        final Uri createdAudioUri = MainActivity.createdAudioUri;
        // The session's source lists are rebuilt from the pruned sound files and both tracks'
        // contents before the activity refreshes its audio track.
        AudioSessionUtils.setAudioSources(fragment.getMainActivity().soundFiles);
        AudioSessionUtils.setReelSources(fragment.getMainActivity().getVoiceTrack().tracks,
                fragment.getMainActivity().getMusicTrack().tracks);
        fragment.getMainActivity().refreshAudioTrack();

        // A static flag that records unsaved changes.
        MainActivity.saveChanges = true;

        return Unit.INSTANCE;
    }


    public CloseTrackAction(SoundTrackLayout layout, MainFragment fragment, boolean animate) {
        // Arity 0, matching Function0.
        super(0);
        this.layout = layout;
        this.fragment = fragment;
        this.animate = animate;
    }
}
