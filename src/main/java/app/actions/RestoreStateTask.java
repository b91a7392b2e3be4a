package app.actions;

import android.os.Bundle;

import app.audio.MediaUtils;

import com.pellania.fragments.MainFragment;

public final class RestoreStateTask extends D3.f_2 implements J3.p_2 {
	
	public final MainFragment fragment;
	
	public RestoreStateTask(final MainFragment mainFragment, final B3.d_2 continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
	}
	
	@Override
	public final B3.d_2 f(final Object obj, final B3.d_2 continuation) {
		return new RestoreStateTask(this.fragment, continuation);
	}
	
	@Override
	public final Object h(final Object obj, final Object obj2) {
		// Unlike the sibling tasks, this returns the body's result rather than Unit.
		return ((RestoreStateTask) this.f(obj, (B3.d_2) obj2)).j(y3.j_2.a);
	}
	
	@Override
	public final Object j(final Object obj) {
		a.a_2.C(obj);
		// Stays null when no session bundle is read; otherwise holds restoreSavedState's outcome.
		Boolean b = null;
		final Bundle fromFile = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(this.fragment.getMainActivity()));
		if (fromFile != null) {
			b = Boolean.valueOf(this.fragment.getMainActivity().restoreSavedState(fromFile));
		}
		return b;
	}
}
