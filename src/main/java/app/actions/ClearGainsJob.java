/*
 * Deletes files in the app's internal currProj/gains folder whose names match no sound file in the
 * main activity's list, using GainFileFilter to pick them. It runs as a two-argument coroutine
 * body with no suspension points; invoke builds a fresh copy through create and runs it to
 * completion.
 */
package app.actions;

import android.content.Context;

import com.pellania.fragments.SoundFilesFragment;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearGainsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesFragment fragment;


    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ClearGainsJob) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    // Deletes gain files that belong to no loaded sound file
    @Override
    public final Object invokeSuspend(final Object $result) {
        // Rethrows if the value this coroutine resumed with carries a failure.
        ResultKt.throwOnFailure($result);
        final SoundFilesFragment fragment = this.fragment;
        final Context ctx = fragment.getMainActivity();
        final File gainsDir = new File(ctx.getFilesDir(), "currProj/gains");
        if (!gainsDir.exists()) {
            gainsDir.mkdirs();
        }

        // The check runs again because mkdirs can fail; in that case nothing is listed or deleted.
        if (gainsDir.exists()) {
            File[] files = gainsDir.listFiles(new GainFileFilter(fragment));
            // listFiles returns null on an I/O error, so that case is skipped.
            if (files != null) {
                for (File file : files) {
                    // The result of delete is not checked, so a file that cannot be removed stays
                    // silently.
                    file.delete();
                }
            }
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ClearGainsJob(this.fragment, completion);
    }


    public ClearGainsJob(SoundFilesFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }
}
