/*
 * Stores a reel index and an intent on the main activity and flags an import as pending. It then
 * asks the fragment to handle the import with the single-WAV picker id.
 */
package app.actions;

import android.content.Intent;

import com.pellania.fragments.MainFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.pellania.musicjoiner.R;

public final class ImportSharedAudioTask extends SuspendLambda implements Function2<Object, Object, Object> {
	
	public final MainFragment fragment;
	public final int reel;
	public final Intent intent;
	
	public ImportSharedAudioTask(final MainFragment mainFragment, final int reel, final Intent intent, final Continuation continuation) {
		super(2, continuation);
		this.fragment = mainFragment;
		this.reel = reel;
		this.intent = intent;
	}
	
	@Override
	public final Continuation create(final Object obj, final Continuation continuation) {
		// Creates a copy bound to the new continuation, keeping the fragment, reel and intent.
		return new ImportSharedAudioTask(this.fragment, this.reel, this.intent, continuation);
	}
	
	@Override
	public final Object invoke(final Object obj, final Object obj2) {
		// invoke runs invokeSuspend directly on a fresh copy and returns Unit whatever that call
		// yields.
		final ImportSharedAudioTask task = (ImportSharedAudioTask) this.create(obj, (Continuation) obj2);
		final Unit unit = Unit.INSTANCE;
		task.invokeSuspend(unit);
		return unit;
	}
	
	@Override
	public final Object invokeSuspend(final Object obj) {
		// Rethrows if the value this coroutine resumed with is a failure.
		ResultKt.throwOnFailure(obj);
		// The track, intent and pending flag are all set before the handler call, so they are
		// already in place when handleImportAction runs.
		this.fragment.getMainActivity().trackToUpdate = this.reel;
		this.fragment.getMainActivity().pendingIntent = this.intent;
		this.fragment.getMainActivity().setImportPending(true);
		this.fragment.handleImportAction(R.id.pickSingleWAV);
		return Unit.INSTANCE;
	}
}
