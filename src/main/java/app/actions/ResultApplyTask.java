package app.actions;

import android.content.Intent;

import com.pellania.fragments.MainFragment;

public final class ResultApplyTask extends D3.f_2 implements J3.p_2 {
	
	public final MainFragment fragment;
	public final int requestCode;
	public final Intent resultIntent;
	
	public ResultApplyTask(final MainFragment mainFragment, final int requestCode, final Intent resultIntent, final B3.d_2 continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
		this.requestCode = requestCode;
		this.resultIntent = resultIntent;
	}
	
	@Override
	public final B3.d_2 f(final Object obj, final B3.d_2 continuation) {
		// Creates a copy bound to the new continuation, keeping the fragment, code and intent.
		return new ResultApplyTask(this.fragment, this.requestCode, this.resultIntent, continuation);
	}
	
	@Override
	public final Object h(final Object obj, final Object obj2) {
		// Builds a new instance and runs its body at once, returning Unit.
		final ResultApplyTask task = (ResultApplyTask) this.f(obj, (B3.d_2) obj2);
		final y3.j_2 unit = y3.j_2.a;
		task.j(unit);
		return unit;
	}
	
	@Override
	public final Object j(final Object obj) {
		a.a_2.C(obj);
		// Activity state is set before handleImportAction runs, so it is in place for that call.
		this.fragment.getMainActivity().trackToUpdate = this.requestCode;
		this.fragment.getMainActivity().pendingIntent = this.resultIntent;
		this.fragment.getMainActivity().hasPendingResult = true;
		this.fragment.handleImportAction(2131362101);
		return y3.j_2.a;
	}
}
