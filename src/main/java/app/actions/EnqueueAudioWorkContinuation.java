/*
 * Coroutine body that checks whether audio creator work tagged MJ:AudioCreatorWorker is already
 * running. It then either attaches the fragment's status observer to that work, or builds,
 * observes and enqueues a fresh request. invoke creates a new instance for each call and runs
 * invokeSuspend at once on the calling thread, returning Unit. Both paths go through
 * CreatingAudioFragment.observeWorkStatus with a WorkManagerImpl and a work id.
 */
package app.actions;

import com.pellania.fragments.CreatingAudioFragment;
import com.pellania.musicjoiner.AudioCreatorWorker;
import app.util.AppHelpers;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

/**
 * Coroutine that reattaches to audio creator work that is already running, or enqueues a new
 * work request. Either way it then hides the wait indicator.
 */
public final class EnqueueAudioWorkContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Fragment whose activity supplies the WorkManager context, the preferences and the wait
     * indicator.
     */
    public final CreatingAudioFragment fragment;

    public EnqueueAudioWorkContinuation(CreatingAudioFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override public final Continuation create(Object value, Continuation continuation) {
        return new EnqueueAudioWorkContinuation(fragment, continuation);
    }

    @Override public final Object invoke(Object value, Object other) {
        // create builds a new instance tied to the given continuation, so each invoke starts a
        // separate run with the same fragment.
        EnqueueAudioWorkContinuation coroutine =
                (EnqueueAudioWorkContinuation) create((CoroutineScope) value, (Continuation) other);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        CreatingAudioFragment f = fragment;
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(f.getMainActivity());
        // The query is made by tag, and future.get() below blocks the calling thread until
        // WorkManager answers.
        ListenableFuture future = workManager.getWorkInfosByTag("MJ:AudioCreatorWorker");
        Intrinsics.checkNotNullExpressionValue(future, "getWorkInfosByTag(...)");

        UUID runningId = null;
        // Only the first WorkInfo is inspected, and its id is reused only when its state is RUNNING.
        // An empty list or any other state leads to enqueuing new work.
        try {
        if (((List) future.get()).size() > 0) {
            WorkInfo.State state = ((WorkInfo) ((List) future.get()).get(0)).getState();
            if (state == WorkInfo.State.RUNNING) {
                UUID id = ((WorkInfo) ((List) future.get()).get(0)).getId();
                runningId = id;
            }
        }
        } catch (Exception e) {
            // future.get() declares checked exceptions; a failed query fails the coroutine.
            throw new RuntimeException(e);
        }
        if (runningId != null) {
            CreatingAudioFragment.observeWorkStatus(f, WorkManagerImpl.getInstance(f.getMainActivity()),
                    runningId);
        } else {
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AudioCreatorWorker.class);
            builder.addTag("MJ:AudioCreatorWorker");
            WorkRequest request = builder.build();

            // The request id is known as soon as the request is built, so the observer is attached
            // before the work is enqueued.
            WorkManagerImpl workManager2 = WorkManagerImpl.getInstance(f.getMainActivity());
            UUID id = request.getId();
            CreatingAudioFragment.observeWorkStatus(f, workManager2, id);
            // key_rr is set to true only on the path that enqueues new work.
            AppHelpers.setBooleanPreference(f.getMainActivity(), "key_rr", true);

            List requests = Collections.singletonList(request);
            // The unique work name is the same string as the tag. REPLACE cancels any unfinished
            // work under that name and puts this request in its place.
            workManager2.enqueueUniqueWork("MJ:AudioCreatorWorker", ExistingWorkPolicy.REPLACE, requests);
        }
        // The wait indicator is hidden on both paths; an exception from the query ends the run
        // before this point.
        f.getMainActivity().hidePleaseWait();
        return Unit.INSTANCE;
    }
}
