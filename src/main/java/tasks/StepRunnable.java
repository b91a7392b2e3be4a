package tasks;

import kotlin.jvm.functions.Function0;

/**
 * Runnables posted to a reel's views. Case 28: runs the step it was given (resetTrackCoroutine
 * posts the waveform rebuild this way, so it runs after the pending layout pass).
 */
public final class StepRunnable implements Runnable {
    public final Object owner;
    public final int kind;
    public final Function0 step;

    public StepRunnable(Object owner, int kind, Function0 step) {
        this.owner = owner;
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void run() {
        if (kind == 28) {
            step.invoke();
        }
    }
}
