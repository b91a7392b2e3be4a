/*
 * Confirms a trim. The trim clip is removed from its layout with a redraw, trims are applied to
 * that layout's timeline and ready waveforms are refreshed. An undo entry is recorded, the menu is
 * updated and changes are flagged as unsaved.
 */
package app.actions;

import app.timeline.FilterTimeline;
import app.undo.TrackSingleEdit;

import clips.Clip;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TrimConfirmAction extends Lambda implements Function0 {
	
	public final SoundTrackLayout layout;
	public final Clip trimFilter;
	public final MainFragment fragment;
	
	public TrimConfirmAction(final MainFragment mainFragment, final SoundTrackLayout layout, final Clip trimFilter) {
		super(0);
		this.layout = layout;
		this.trimFilter = trimFilter;
		this.fragment = mainFragment;
	}
	
	@Override
	public final Object invoke() {
		final SoundTrackLayout soundTrackLayout = this.layout;
		final Clip trimFilter = this.trimFilter;
		soundTrackLayout.removeAndRedraw(trimFilter, true);
		final FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
		// Throws if the layout has no sound track; the clip has already been removed by then.
		Intrinsics.checkNotNull(soundTrack);
		final MainFragment mainFragment = this.fragment;
		MainFragment.applyTrims(mainFragment, soundTrack);
		if (mainFragment.binding.voiceTrackLayout.getWaveformReady()) {
			// The waveform data is updated first, then the view is invalidated so it redraws with
			// it.
			mainFragment.binding.voiceTrackLayout.updateWaveform();
			mainFragment.binding.voiceTrackLayout.getWaveform().invalidate();
		}
		if (mainFragment.binding.musicTrackLayout.getWaveformReady()) {
			mainFragment.binding.musicTrackLayout.updateWaveform();
			mainFragment.binding.musicTrackLayout.getWaveform().invalidate();
		}
		final MainActivity mainActivity = mainFragment.getMainActivity();
		final MainActivity mainActivity2 = mainFragment.getMainActivity();
		// The sound track is read again after the fragment callbacks, so the undo entry uses its
		// reel index at this point.
		final FilterTimeline soundTrack2 = soundTrackLayout.getSoundTrack();
		mainActivity.pushUndo(new TrackSingleEdit(mainActivity2, trimFilter, soundTrack2.reel, 1));
		mainFragment.updateMenuItems();
		// A static flag, so it is shared by every MainActivity instance.
		MainActivity.saveChanges = true;
		return Unit.INSTANCE;
	}
}
