/*
 * Forwards to a MyAudiosFragment: the action code fixed at construction chooses between going back
 * and reapplying the fragment's filter.
 */
package app.actions;

import com.pellania.fragments.MyAudiosFragment;

public final class MyAudiosRunnable implements Runnable {
	
	public final int action;
	public final MyAudiosFragment fragment;
	
	public MyAudiosRunnable(final MyAudiosFragment fragment, final int action) {
		this.action = action;
		this.fragment = fragment;
	}
	
	@Override public final void run() {
		// Action 0 calls onBack; every other value reapplies the filter.
		switch (this.action) {
			case 0: {
				this.fragment.onBack();
				return;
			}
		}
		this.fragment.applyFilter();
	}
}
