/*
 * Animator listener for the end of a transition. Mode 0 schedules ResetWaveformsTask for when the
 * fragment is resumed. Any other mode shows the rate reminder and refreshes the voice and music
 * envelopes at once.
 */
package app.actions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.fragments.MainFragment;

public final class TransitionEndListener extends AnimatorListenerAdapter {
	
	public final int mode;
	public final MainFragment fragment;
	
	public TransitionEndListener(final MainFragment mainFragment, final int mode) {
		super();
		this.mode = mode;
		this.fragment = mainFragment;
	}
	
	@Override
	public final void onAnimationEnd(final Animator animator) {
		switch (this.mode) {
			case 0: {
				super.onAnimationEnd(animator);
				final MainFragment mainFragment = this.fragment;
				// The lifecycle scope is only used while the fragment is attached.
				if (mainFragment.isAdded()) {
					// launchWhenResumed holds the task until the fragment reaches the resumed
					// state.
					LifecycleOwnerKt.getLifecycleScope(mainFragment).launchWhenResumed(new ResetWaveformsTask(mainFragment, null));
				}
				return;
			}
		}
		super.onAnimationEnd(animator);
		final MainFragment mainFragment = this.fragment;
		mainFragment.maybeShowRateReminder();
		// Unlike ResetWaveformsTask, the selection is kept here; only the envelope and its path
		// are redrawn.
		if (mainFragment.binding.voiceTrackLayout.getWaveformReady()) {
			mainFragment.binding.voiceTrackLayout.fillWaveformEnvelope(false);
			mainFragment.binding.voiceTrackLayout.updateEnvelopePath();
		}
		if (mainFragment.binding.musicTrackLayout.getWaveformReady()) {
			mainFragment.binding.musicTrackLayout.fillWaveformEnvelope(false);
			mainFragment.binding.musicTrackLayout.updateEnvelopePath();
		}
	}
}
