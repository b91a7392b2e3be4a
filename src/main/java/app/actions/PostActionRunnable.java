/*
 * Posts a MainFragmentCommand onto the fragment's handler, choosing the command code from the
 * action value.
 */
package app.actions;

import com.pellania.fragments.MainFragment;

public final class PostActionRunnable implements Runnable {
	
	public final int action;
	public final MainFragment fragment;
	
	public PostActionRunnable(final MainFragment mainFragment, final int action) {
		this.action = action;
		this.fragment = mainFragment;
	}
	
	@Override public final void run() {
		// Action 0 posts task 21 on the fragment's handler; every other value posts task 24.
		switch (this.action) {
			case 0: {
				final MainFragment mainFragment = this.fragment;
				// The command is posted rather than run, so it executes later from the handler's
				// queue.
				mainFragment.getHandler().post(new MainFragmentCommand(mainFragment, 21)::invoke);
				return;
			}
		}
		final MainFragment mainFragment = this.fragment;
		mainFragment.getHandler().post(new MainFragmentCommand(mainFragment, 24)::invoke);
	}
}
