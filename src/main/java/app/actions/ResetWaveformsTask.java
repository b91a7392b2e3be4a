/*
 * For each track layout whose waveform is ready, music first and then voice, the selection is
 * cleared, the waveform envelope refilled and the envelope path rebuilt. A layout without a ready
 * waveform is left untouched.
 */
package app.actions;

import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetWaveformsTask extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final MainFragment fragment;
	
	public ResetWaveformsTask(final MainFragment mainFragment, final Continuation continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
	}
	
	@Override
	public final Continuation create(final Object obj, final Continuation continuation) {
		return new ResetWaveformsTask(this.fragment, continuation);
	}
	
	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		final ResetWaveformsTask task = (ResetWaveformsTask) this.create(obj, (Continuation) obj2);
		final Unit unit = Unit.INSTANCE;
		// The result of invokeSuspend is dropped and Unit returned.
		task.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(final Object obj) {
		ResultKt.throwOnFailure(obj);
		final MainFragment mainFragment = this.fragment;
		if (mainFragment.binding.musicTrackLayout.getWaveformReady()) {
			mainFragment.binding.musicTrackLayout.clearSelection();
			// The envelope is filled before the path is updated, the same order
			// TransitionEndListener uses.
			mainFragment.binding.musicTrackLayout.fillWaveformEnvelope(false);
			mainFragment.binding.musicTrackLayout.updateEnvelopePath();
		}
		if (mainFragment.binding.voiceTrackLayout.getWaveformReady()) {
			mainFragment.binding.voiceTrackLayout.clearSelection();
			mainFragment.binding.voiceTrackLayout.fillWaveformEnvelope(false);
			mainFragment.binding.voiceTrackLayout.updateEnvelopePath();
		}
		return Unit.INSTANCE;
	}
}
