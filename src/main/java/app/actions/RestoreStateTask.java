/*
 * Reads a saved session bundle from the session file and asks the main activity to restore it,
 * returning that outcome or null.
 */
package app.actions;

import android.os.Bundle;

import app.audio.MediaUtils;

import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RestoreStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final MainFragment fragment;
	
	public RestoreStateTask(final MainFragment mainFragment, final Continuation continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
	}
	
	@Override
	public final Continuation create(final Object obj, final Continuation continuation) {
		return new RestoreStateTask(this.fragment, continuation);
	}
	
	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		// Unlike the sibling tasks, invoke returns the value of invokeSuspend, so a caller
		// receives the Boolean or null.
		return ((RestoreStateTask) this.create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}
	
	@Override
	public final Object invokeSuspend(final Object obj) {
		ResultKt.throwOnFailure(obj);
		// Stays null when no session bundle is read; otherwise holds restoreSession's outcome.
		Boolean restored = null;
		// When the file yields no bundle, restoreSession is never called.
		final Bundle session = MediaUtils.readBundleFromFile(MediaUtils.getSessionFile(this.fragment.getMainActivity()));
		if (session != null) {
			restored = Boolean.valueOf(this.fragment.getMainActivity().restoreSession(session));
		}
		return restored;
	}
}
