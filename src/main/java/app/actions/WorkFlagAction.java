/*
 * Holds zero-argument callbacks that flip static work flags: invoking one either lets paused audio
 * creation continue or asks running FileCopier work to stop. Because the flags are static, one
 * invocation affects all work that reads them, not only work started by the caller.
 */
package app.actions;

import com.pellania.musicjoiner.AudioCreatorWorker;

import app.media.FileCopier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared zero-argument actions selected by kind. Kind 0 clears AudioCreatorWorker.isPaused. Kinds
 * 1, 2 and 3 all set FileCopier.cancelled to true; only kind 1 (cancelCopy) is built.
 */
public final class WorkFlagAction extends Lambda implements Function0 {
    public static final WorkFlagAction resumeCreation = new WorkFlagAction(0, 0);
    public static final WorkFlagAction cancelCopy = new WorkFlagAction(0, 1);
    public final int kind;

    /**
     * arity goes to Lambda; both built instances pass 0, matching Function0's no-argument invoke.
     */
    public WorkFlagAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                AudioCreatorWorker.isPaused = false;
                return Unit.INSTANCE;
            case 1:
                FileCopier.cancelled = true;
                return Unit.INSTANCE;
            case 2:
                FileCopier.cancelled = true;
                return Unit.INSTANCE;
            default:
                FileCopier.cancelled = true;
                return Unit.INSTANCE;
        }
    }
}
