/*
 * Seek bar listener shared by three bars, selected by kind: the audio dialog's player bar, the
 * timeline zoom bar and the main playback position bar. target is cast to AudioPlayerDialog,
 * MainFragment or PlaybackController to match kind. For the two player bars, onStartTrackingTouch
 * pauses playback and remembers that it was playing, onProgressChanged updates the display while
 * dragging, and onStopTrackingTouch applies the position or resumes. The zoom branch pushes the
 * new level to the activity and both track layouts, then realigns offsets and playheads between
 * the voice and music tracks.
 */
package app.audio.dialog;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.media.PlaybackController;
import app.timeline.FilterTimeline;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.jvm.internal.Intrinsics;
import com.pellania.musicjoiner.databinding.FragmentMainBinding;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    // 0: reproductor del diálogo, 1: zoom de la línea de tiempo, otro: posición de reproducción
    public final int kind;
    /**
     * Typed Object because it holds a different class per kind; every branch that uses it casts
     * it.
     */
    public final Object target;

    public SeekListener(Object player, int kind) {
        this.kind = kind;
        this.target = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Only user drags update the text. Progress is in milliseconds, so 4500 shows 4.5
                // seconds. The player itself does not move until the drag ends.
                if (fromUser) {
                    ((AudioPlayerDialog) this.target).updateTimeText(progress / 1000.0F);
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");

                // El nivel de zoom es inverso a la posición de la barra
                int z = 4 - progress;
                MainFragment fragment = (MainFragment) this.target;   // Capturar MainFragment.

                fragment.getMainActivity().zoomLevel = z; //Sincronizar zoom en ambas capas

                fragment.getMainActivity().getVoiceTrack().zoomLevel = z;
                fragment.getMainActivity().getMusicTrack().zoomLevel = z;

                FragmentMainBinding binding0 = fragment.binding;
                Intrinsics.checkNotNull(binding0);

                //Actualizar recording
                if (binding0.voiceTrackLayout.getWaveformReady()) {
                    FragmentMainBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.voiceTrackLayout.setZoomLevel(z);
                }

                //Actualizar audio externo
                if (binding0.musicTrackLayout.getWaveformReady()) {
                    FragmentMainBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.musicTrackLayout.setZoomLevel(z);
                }

                // Con ambas pistas listas, realinear la línea de tiempo del audio externo
                if (binding0.voiceTrackLayout.getWaveformReady() && binding0.musicTrackLayout.getWaveformReady()) {
                    FragmentMainBinding binding = fragment.binding;

                    // The voice timeline is the reference: the music timeline copies its start
                    // offset, then is bounded by its own width.
                    FilterTimeline sourceTimeline = app.util.Helpers.voiceTimeline(binding, fragment);
                    SoundTrackLayout trackLayout = binding.musicTrackLayout;

                    FilterTimeline timeline = trackLayout.soundTrack;
                    Intrinsics.checkNotNull(timeline);

                    // oldMaxWidth is read before any offset changes and bounds both offsets below.
                    int oldMaxWidth = timeline.maxWidth;
                    int sourceMaxWidth = sourceTimeline.maxWidth;

                    timeline.startOffset = sourceTimeline.startOffset;
                    int i = timeline.startOffset;

                    // The start offset is clamped to 0..oldMaxWidth. For example, a source offset
                    // of 1200 with oldMaxWidth 1000 becomes 1000, and -5 becomes 0.
                    if (i > oldMaxWidth) {
                        timeline.startOffset = oldMaxWidth;
                    } else if (i < 0) {
                        timeline.startOffset = 0;
                    }
                    // reelOffset is recomputed at the new zoom, then clamped so that start plus end
                    // stays at most oldMaxWidth and at least -sourceMaxWidth. For example, with
                    // oldMaxWidth 1000, start 800 and end 300, end becomes 200.
                    timeline.reelOffset = timeline.framesToPixels(trackLayout.getExtraOffsetInSamples());

                    int e_start_dura = timeline.startOffset + timeline.reelOffset;
                    if (e_start_dura > oldMaxWidth) {
                        timeline.reelOffset = oldMaxWidth - timeline.startOffset;
                    } else  {
                        int e_duracion = timeline.startOffset + timeline.reelOffset;
                        if (e_duracion < -sourceMaxWidth) {
                            timeline.reelOffset = -sourceMaxWidth;
                        }
                    }
                    // Marker pixels are rebuilt from the saved sample positions, at the new zoom,
                    // only when a filter is active.
                    if (timeline.activeFilter != null) {
                        timeline.leftMarkerX = timeline.framesToPixels(trackLayout.savedStartSample);
                        timeline.rightMarkerX = timeline.framesToPixels(trackLayout.savedEndSample);
                    }
                    trackLayout.updateEnvelopePath();

                    FragmentMainBinding binding0Local = fragment.binding;
                    // The music playhead moves to the voice timeline's playback position so both
                    // tracks show the same point.
                    int playhead = app.util.Helpers.voiceTimeline(binding0Local, fragment).playbackPos;
                    binding0Local.musicTrackLayout.setPlaybackFromOffset(playhead);

                    FragmentMainBinding binding1 = fragment.binding;
                    Intrinsics.checkNotNull(binding1);
                    // Markers are clamped last, after the offsets and playhead are set.
                    binding1.musicTrackLayout.clampMarkers();

                }

                else if (fragment.hasExternalAudio()) {
                    FragmentMainBinding binding0Local = fragment.binding;
                    Intrinsics.checkNotNull(binding0Local);
                    if (!binding0Local.voiceTrackLayout.getWaveformReady()) {
                        FragmentMainBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        int startOffset = fragment.getMainActivity().getMusicTrack().startOffset;
                        binding.voiceTrackLayout.setOffset(startOffset);
                        //Ajustar playhead
                        FragmentMainBinding binding1 = fragment.binding;
                        Intrinsics.checkNotNull(binding1);
                        int playhead = fragment.getMainActivity().getMusicTrack().playbackPos;
                        binding1.voiceTrackLayout.forcePlaybackAt(playhead);
                    }
                    else {

                        FragmentMainBinding binding = fragment.binding;
                        int startOffset = app.util.Helpers.voiceTimeline(binding, fragment).startOffset;
                        binding.musicTrackLayout.setOffset(startOffset);

                        //Ajustar playhead
                        FragmentMainBinding binding1 = fragment.binding;
                        int playhead = app.util.Helpers.voiceTimeline(binding1, fragment).playbackPos;
                        binding1.musicTrackLayout.forcePlaybackAt(playhead);

                    }

                }
                return;

            default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    PlaybackController controller = (PlaybackController) this.target;
                    FragmentMainBinding binding = controller.fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The bar fraction times duration gives the new position. For example,
                    // progress 250 of max 1000 with duration 40 gives 10.
                    float fraction = progress / (binding.playerSeekBar.getMax() * 1.0F);
                    controller.setPosition(fraction * controller.duration);
                    controller.updatePosition(controller.position, false);

                    FragmentMainBinding playerBinding = controller.fragment.binding;
                    Intrinsics.checkNotNull(playerBinding);
                    // At the very end of the bar, the track layout is scrolled to the pixel for
                    // position plus one and redrawn.
                    if (progress == playerBinding.playerSeekBar.getMax()) {
                        SoundTrackLayout trackLayout = controller.getTrackLayout();
                        float end = controller.position + 1;
                        FilterTimeline timeline = trackLayout.soundTrack;
                        Intrinsics.checkNotNull(timeline);
                        trackLayout.scrollToPosition(timeline.durationToPixels(end), true);
                        trackLayout.refreshTrack();
                    }
                }
                return;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    AudioPlayerDialog dialog = (AudioPlayerDialog) this.target;
                    MediaPlayer player = dialog.mediaPlayer;
                    if (player != null) {
                        // Recorded so onStopTrackingTouch knows whether to resume after the drag.
                        dialog.wasPlaying = player.isPlaying();
                    }

                    player = dialog.mediaPlayer;
                    if (player != null) {
                        player.pause();
                        dialog.updatePlayButton(false);
                    }
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                {
                    Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    PlaybackController controller = (PlaybackController) this.target;
                    // Pauses through togglePlayPause only when a track is loaded and playing, and
                    // sets seeking so the release can toggle it back.
                    if (controller.track != null && controller.isPlaying()) {
                        controller.togglePlayPause();
                        controller.seeking = true;
                    }
                    return;
                }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    AudioPlayerDialog dialog = (AudioPlayerDialog) this.target;
                    if (dialog.mediaPlayer != null) {
                        // Progress and seekTo both use milliseconds, so the bar value is passed
                        // unchanged.
                        int position = seekBar.getProgress();
                        MediaPlayer player = dialog.mediaPlayer;
                        Intrinsics.checkNotNull(player);
                        player.seekTo(position);
                    }

                    // Resumes only if playback was running when the drag began; a paused player
                    // stays paused at the new spot.
                    if (dialog.wasPlaying) {
                        dialog.startPlayback();
                    }
                    return;
                }
            case 1:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                return;
            default:
                {
                    Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                    PlaybackController controller = (PlaybackController) this.target;
                    // seeking is set only by a drag that paused playback, so toggling here resumes
                    // it; otherwise a loaded track starts a fling on its layout.
                    if (controller.seeking) {
                        controller.togglePlayPause();
                        controller.seeking = false;
                    } else if (controller.track != null) {
                        controller.getTrackLayout().startFling();
                    }
                    return;
                }
        }

    }
}
