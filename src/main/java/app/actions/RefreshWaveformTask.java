package app.actions;

import clips.Clip;

import com.pellania.fragments.MainFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import tracks.SoundTrack;

import undo.UndoAction;

public final class RefreshWaveformTask extends K3.k_2 implements J3.a_2 {
	
	public final SoundTrackLayout layout;
	public final Clip trackData;
	public final MainFragment fragment;
	
	public RefreshWaveformTask(final MainFragment mainFragment, final SoundTrackLayout layout, final Clip trackData) {
		super(0);
		this.layout = layout;
		this.trackData = trackData;
		this.fragment = mainFragment;
	}
	
	@Override
	public final Object a() {
		final SoundTrackLayout soundTrackLayout = this.layout;
		final Clip trackData = this.trackData;
		// Runs first, so every later step sees the layout after removeAndRedraw.
		soundTrackLayout.removeAndRedraw(trackData, true);
		final SoundTrack soundTrack = soundTrackLayout.getSoundTrack();
		K3.j_2.c(soundTrack);
		final MainFragment mainFragment = this.fragment;
		MainFragment.onSoundTrackChanged(mainFragment, soundTrack);
		// Only tracks whose waveform is ready are refreshed; the other is skipped.
		if (mainFragment.binding.trackOne.getWaveformReady()) {
			mainFragment.binding.trackOne.updateWaveform();
			mainFragment.binding.trackOne.getWaveform().invalidate();
		}
		if (mainFragment.binding.trackTwo.getWaveformReady()) {
			mainFragment.binding.trackTwo.updateWaveform();
			mainFragment.binding.trackTwo.getWaveform().invalidate();
		}
		final MainActivity mainActivity = mainFragment.getMainActivity();
		final MainActivity mainActivity2 = mainFragment.getMainActivity();
		// The sound track is read again after the fragment callbacks, so the undo entry uses its
		// fitMode at this point.
		final SoundTrack soundTrack2 = soundTrackLayout.getSoundTrack();
		mainActivity.pushUndo(new UndoAction(mainActivity2, trackData, soundTrack2.fitMode, 1));
		mainFragment.updateMenuItems();
		// Unsaved changes are flagged only after the undo entry is pushed.
		MainActivity.saveChanges = true;
		return y3.j_2.a;
	}
}
