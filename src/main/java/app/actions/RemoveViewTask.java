/*
 * Detaches the stored view from its parent ViewGroup and does nothing when the view has no parent.
 */
package app.actions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoveViewTask extends Lambda implements Function0 {
	
	public final int mode;
	public final View view;
	
	public RemoveViewTask(final View view, final int mode) {
		super(0);
		this.mode = mode;
		this.view = view;
	}
	
	@Override
	public final Object invoke() {
		switch (this.mode) {
			case 0: {
				final View view = this.view;
				ViewGroup viewGroup = null;
				final ViewParent parent = view.getParent();
				// Mode 0 checks the parent's type first, so a parent that is not a ViewGroup is
				// skipped.
				if (parent instanceof ViewGroup) {
					viewGroup = (ViewGroup)parent;
				}
				if (viewGroup != null) {
					viewGroup.removeView(view);
				}
				return Unit.INSTANCE;
			}
		}
		final View view = this.view;
		// Other modes cast without a type check, so only a null parent is passed over.
		final ViewGroup viewGroup = (ViewGroup)view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}
		return Unit.INSTANCE;
	}
}
