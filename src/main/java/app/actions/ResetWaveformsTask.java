package app.actions;

import com.pellania.fragments.MainFragment;

public final class ResetWaveformsTask extends D3.f_2 implements J3.p_2 {
	
	public final MainFragment fragment;
	
	public ResetWaveformsTask(final MainFragment mainFragment, final B3.d_2 continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
	}
	
	@Override
	public final B3.d_2 f(final Object obj, final B3.d_2 continuation) {
		return new ResetWaveformsTask(this.fragment, continuation);
	}
	
	@Override
	public final Object h(final Object obj, final Object obj2) {
		// Creates a fresh instance and runs its body at once, returning Unit.
		final ResetWaveformsTask task = (ResetWaveformsTask) this.f(obj, (B3.d_2) obj2);
		final y3.j_2 unit = y3.j_2.a;
		task.j(unit);
		return unit;
	}
	
	@Override
	public final Object j(final Object obj) {
		a.a_2.C(obj);
		final MainFragment mainFragment = this.fragment;
		// Each track is reset only when its waveform is ready; track two is handled before track
		// one.
		if (mainFragment.binding.trackTwo.getWaveformReady()) {
			// Selection is cleared first, then the envelope is filled and its path rebuilt from
			// it.
			mainFragment.binding.trackTwo.clearSelection();
			mainFragment.binding.trackTwo.fillWaveformEnvelope(false);
			mainFragment.binding.trackTwo.updateEnvelopePath();
		}
		if (mainFragment.binding.trackOne.getWaveformReady()) {
			mainFragment.binding.trackOne.clearSelection();
			mainFragment.binding.trackOne.fillWaveformEnvelope(false);
			mainFragment.binding.trackOne.updateEnvelopePath();
		}
		return y3.j_2.a;
	}
}
