package app.actions;

import android.view.inputmethod.InputMethodManager;

import app.audio.MediaUtils;

import com.pellania.fragments.MainFragment;

import java.io.Serializable;

public final class StartRecordingAction extends K3.k_2 implements J3.q_2 {
	
	public final MainFragment fragment;
	
	public StartRecordingAction(final MainFragment mainFragment) {
		super(3);
		this.fragment = mainFragment;
	}
	
	@Override
	public final Object g(final Object o, final Serializable serializable, final Object o2) {
		// Arguments are file name, mime type and bitrate, passed unchanged to SaveRecordingTask.
		final String s = (String)o;
		final String s2 = (String)serializable;
		final int intValue = ((Number)o2).intValue();
		final MainFragment mainFragment = this.fragment;
		// Hides the soft keyboard first if it is showing.
		if (mainFragment.getMainActivity().keyboardShown) {
			final InputMethodManager inputMethodManager = (InputMethodManager) mainFragment.getMainActivity().getSystemService("input_method");
			if (inputMethodManager != null) {
				inputMethodManager.toggleSoftInput(1, 0);
			}
		}
		final float g = mainFragment.getMainActivity().getVoiceTrack().getDurationSeconds();
		final SaveRecordingTask saveTask = new SaveRecordingTask(mainFragment, s, s2, intValue);
		// Estimated output size in bytes: bitrate (bits/s) * duration / 8; WAV is taken at 1411200 bits/s
		long n;
		if (S3.k_2.Q(s2, "m4a")) {
			// m4a adds 20%: 128000 bits/s for 60 s gives 960000 bytes, times 1.2 = 1152000.
			n = (long)(intValue * g / 8 * 1.2);
		}
		else {
			// WAV ignores the chosen bitrate.
			n = (long)((S3.k_2.Q(s2, "wav") ? (float) 1411200 : intValue) * g / 8);
		}
		// A further 20% margin must fit in free space; otherwise a dialog holding the save task is
		// shown instead.
		if (n * 1.2F < MediaUtils.getDefaultSaveDir(mainFragment.getMainActivity()).getFreeSpace()) {
			T3.u_2.k(androidx.lifecycle.X_2.f(mainFragment), null, new ActionTask(saveTask, null), 3);
		}
		else {
			com.bumptech.glide.e_2.C(mainFragment.getMainActivity(), 2132017617, 2132017341, 2132017332, 2132017294, new DialogCallback(mainFragment, saveTask, 0), null, null, 96);
		}
		return y3.j_2.a;
	}
}
