/*
 * Carries out a deferred edit on one sound track layout, picking the work by an integer kind when
 * invoked with no arguments. The simple kinds either split the active filter or confirm the edit.
 * Two kinds launch CopySelectionCoroutine on the fragment's lifecycle scope, each with a follow-up
 * action for the coroutine to run. Kind 3 cuts the track down to the active filter's range,
 * records the cut as undoable edits on the activity, repositions the layout's offsets and then
 * refreshes the fragment's menus, history, buttons and playback.
 */
package app.actions;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.musicjoiner.databinding.FragmentMainBinding;
import clips.Clip;
import clips.SegmentRange;
import app.timeline.FilterTimeline;
import app.timeline.SoundFile;
import app.undo.ReelOffsetEdit;
import app.undo.TrackEdit;
import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Runs one of several track actions chosen by kind when invoked. Kinds 0 to 3 have their own
 * branches and any other value takes the default branch. Each branch returns Unit.INSTANCE.
 */
public final class SelectionEditAction extends Lambda implements Function0 {
    /**
     * Fixed at construction, so a given instance always runs the same branch of invoke.
     */
    public final int kind;
    public final MainFragment fragment;
    public final SoundTrackLayout layout;

    public SelectionEditAction(MainFragment fragment, SoundTrackLayout layout, int kind) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.kind = kind;
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        // Kind 2 runs CopySelectionCoroutine and then a kind 0 task on the same layout, so the split
        // or confirm happens after the apply. Kind 1 uses a different follow-up action.
        switch (this.kind) {
            // Splits the active filter when the activity has a song selection; without one it
            // confirms the edit instead.
            case 0: {
                MainFragment mainFragment = this.fragment;
                if (mainFragment.getMainActivity().songSelection != null) {
                    MainFragment.splitFilter(mainFragment, this.layout);
                } else {
                    mainFragment.confirmEdit();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MainFragment mainFragment = this.fragment;
                // This command is handed to the coroutine as its follow-up, in place of the kind 0
                // action that case 2 passes.
                MainFragmentCommand onApplied = new MainFragmentCommand(mainFragment, 12);
                mainFragment.getClass();
                // Launching on the fragment's lifecycle scope ties the coroutine to that
                // lifecycle, and invoke returns at once without waiting for the coroutine to
                // finish.
                LifecycleCoroutineScopeImpl coroutineScope = (LifecycleCoroutineScopeImpl) LifecycleOwnerKt.getLifecycleScope(mainFragment);
                SoundTrackLayout soundTrackLayout = this.layout;
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CopySelectionCoroutine(mainFragment, soundTrackLayout, onApplied, null));
                return Unit.INSTANCE;
            }
            case 2: {
                MainFragment mainFragment = this.fragment;
                mainFragment.getClass();
                SoundTrackLayout soundTrackLayout = this.layout;
                SelectionEditAction onApplied = new SelectionEditAction(mainFragment, soundTrackLayout, 0);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CopySelectionCoroutine(mainFragment, soundTrackLayout, onApplied, null));
                return Unit.INSTANCE;
            }
            case 3: {
                MainFragment mainFragment = this.fragment;
                mainFragment.getClass();
                SoundTrackLayout soundTrackLayout = this.layout;
                FilterTimeline filterTimeline = soundTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(filterTimeline);
                // Both offsets are read before any trim, so the repositioning further down works
                // from the values the track had before the cut.
                int startOffset = filterTimeline.startOffset;
                int extraOffset = soundTrackLayout.getExtraOffsetInSamples();
                FilterTimeline draggedTimeline = soundTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(draggedTimeline);
                Clip filter = draggedTimeline.activeFilter;
                // With no active filter nothing is cut, and only the track selection and audio
                // refresh at the end of this case run.
                if (filter != null) {
                    int filterStart = filter.start;
                    int filterEnd = filter.end;
                    FilterTimeline splitTimeline = soundTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(splitTimeline);
                    // The filter start is converted to pixels here, before trimming, for the reel
                    // 0 offset shift further down.
                    int pixelSplit = splitTimeline.framesToPixels(filterStart);
                    // Taken before the trims, this list becomes the base of the undo data.
                    ArrayList editData = soundTrackLayout.copyFilters();
                    FilterTimeline track = soundTrackLayout.soundTrack;
                    Intrinsics.checkNotNull(track);
                    SoundFile soundFile = track.track;
                    Intrinsics.checkNotNull(soundFile);
                    int doubledLength = soundFile.length * 2;
                    FilterTimeline track1 = soundTrackLayout.soundTrack;
                    Intrinsics.checkNotNull(track1);
                    SoundFile soundFile1 = track1.track;
                    Intrinsics.checkNotNull(soundFile1);
                    int totalSamples = soundFile1.length;
                    FilterTimeline track2 = soundTrackLayout.soundTrack;
                    Intrinsics.checkNotNull(track2);
                    // Example: for a 1000-sample file where getSilenceBefore returns 100, trimEnd
                    // is 900, so the tail cut runs from filterEnd to 900.
                    int trimEnd = totalSamples - track2.getSilenceBefore(doubledLength);
                    SegmentRange segment2 = new SegmentRange(filterEnd, trimEnd);
                    // The tail is cut before the head. The head range starts at zero, and both
                    // ranges use positions measured on the untrimmed track.
                    soundTrackLayout.assignFiltersToTrim(segment2);
                    soundTrackLayout.applyTrim(segment2, false);
                    SegmentRange segment1 = new SegmentRange(0, filterStart);
                    soundTrackLayout.assignFiltersToTrim(segment1);
                    soundTrackLayout.applyTrim(segment1, false);
                    // After both cuts, the filters, the total length and the maximum width are
                    // recomputed from the shortened track.
                    soundTrackLayout.refreshFilters();
                    FilterTimeline updated = soundTrackLayout.soundTrack;
                    Intrinsics.checkNotNull(updated);
                    updated.updateTotalLength();
                    FilterTimeline updated2 = soundTrackLayout.soundTrack;
                    Intrinsics.checkNotNull(updated2);
                    updated2.updateMaxWidth();
                    // The two ranges are appended after the copied filters in the order they were
                    // applied, tail first.
                    editData.add(segment2);
                    editData.add(segment1);
                    MainActivity mainActivity2 = mainFragment.getMainActivity();
                    FilterTimeline offset = soundTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(offset);
                    TrackEdit trackEdit = new TrackEdit(mainActivity2, offset.reel, editData);
                    // For reel 1 with the music waveform ready, the track edit and an offset edit
                    // are bundled into one TrackEdit, so a single undo step reverts both.
                    if (soundTrackLayout.getNReel() == 1) {
                        FragmentMainBinding mainBinding = mainFragment.binding;
                        Intrinsics.checkNotNull(mainBinding);
                        if (mainBinding.musicTrackLayout.getWaveformReady()) {
                            // Example: an extra offset of 500 both before and after the cut, with
                            // filterStart 200, gives a shift of -200.
                            int actualShift = soundTrackLayout.getExtraOffsetInSamples() - extraOffset - filterStart;
                            MainActivity mainActivity3 = mainFragment.getMainActivity();
                            int trackType = soundTrackLayout.getNReel();
                            ReelOffsetEdit reelOffsetEdit = new ReelOffsetEdit(mainActivity3, trackType, actualShift);
                            ArrayList edits = new ArrayList();
                            edits.add(trackEdit);
                            edits.add(reelOffsetEdit);
                            int nReel = soundTrackLayout.getNReel();
                            TrackEdit combinedEdit = new TrackEdit(edits, nReel);
                            mainFragment.getMainActivity().pushUndo(combinedEdit);
                        } else {
                            // Otherwise only the track edit is recorded and the offset goes back
                            // to zero.
                            mainFragment.getMainActivity().pushUndo(trackEdit);
                            soundTrackLayout.setOffset(0);
                        }
                    } else {
                        mainFragment.getMainActivity().pushUndo(trackEdit);
                        soundTrackLayout.setOffset(0);
                    }
                    mainFragment.updateMenuItems();
                    mainFragment.refreshHistory();
                    soundTrackLayout.getWaveform().setShowBorders(false);
                    FilterTimeline loadedTimeline = soundTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(loadedTimeline);
                    // Editing mode ends and the player is sent back to position 0 of the shortened
                    // track.
                    loadedTimeline.isEditing = false;
                    mainFragment.getAudioPlayer().seekTo(0.0f);
                    FragmentMainBinding mainBinding2 = mainFragment.binding;
                    Intrinsics.checkNotNull(mainBinding2);
                    // Only one of the two tracks has its waveform ready
                    boolean onlyOneReady;
                    if (mainBinding2.musicTrackLayout.getWaveformReady()) {
                        onlyOneReady = !mainBinding2.voiceTrackLayout.getWaveformReady();
                    } else {
                        onlyOneReady = mainBinding2.voiceTrackLayout.getWaveformReady();
                    }
                    if (onlyOneReady) {
                        if (soundTrackLayout.getNReel() == 0) {
                            // The shift is in pixels because pixelSplit came from framesToPixels.
                            // Example: startOffset 300 and pixelSplit 120 give 180, while
                            // startOffset 100 would give -20, which is clamped to 0.
                            int shifted = startOffset - pixelSplit;
                            soundTrackLayout.setOffset(shifted >= 0 ? shifted : 0);
                        } else {
                            // The extra offset is in samples, so the head is taken in samples.
                            int shifted = extraOffset - filterStart;
                            // Example: extraOffset 500 and filterStart 200 give 300; any negative
                            // result is clamped to 0.
                            soundTrackLayout.setExtraOffset(shifted >= 0 ? shifted : 0);
                        }
                        soundTrackLayout.startFling();
                    } else if (soundTrackLayout.getNReel() == 1) {
                        soundTrackLayout.setExtraOffset(0);
                    }
                    FilterTimeline trimmedTimeline = soundTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(trimmedTimeline);
                    MainFragment.applyTrims(mainFragment, trimmedTimeline);
                    mainFragment.animateTrackOut(soundTrackLayout);
                    mainFragment.updateBottomButtons();
                    // The flag is a static field, so it is shared across the MainActivity class
                    // rather than held by this activity instance.
                    MainActivity.saveChanges = true;
                }
                // These two calls run for kind 3 whether or not a filter was active.
                mainFragment.selectDefaultTrack();
                mainFragment.getMainActivity().refreshAudioTrack();
                return Unit.INSTANCE;
            }
            default: {
                MainFragment mainFragment = this.fragment;
                // Any unlisted kind splits unconditionally, unlike kind 0, which first checks for
                // a song selection. It then selects the default track and refreshes the audio
                // track.
                MainFragment.splitFilter(mainFragment, this.layout);
                mainFragment.selectDefaultTrack();
                mainFragment.getMainActivity().refreshAudioTrack();
                return Unit.INSTANCE;
            }
        }
    }
}
