/*
 * Recomputes the activity's gain step, then walks its sound files and downsamples each file whose
 * step size differs, so its samples line up with the new step. Each changed file is passed back to
 * the activity through updateSoundFile. All the work happens in one invokeSuspend call with no
 * suspension point, and invoke builds a new instance and runs it at once.
 */
package app.actions;

import app.timeline.SoundFile;

import com.pellania.fragments.SoundFilesFragment;
import com.pellania.musicjoiner.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that recomputes the gain step, then resamples every sound file whose step size differs
 * from it.
 */
public final class ResampleGainsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used only to reach the main activity, whose sound file list and static gainStep this job
     * reads and changes.
     */
    public final SoundFilesFragment fragment;

    public ResampleGainsJob(SoundFilesFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResampleGainsJob(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ResampleGainsJob job = (ResampleGainsJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainBaseFragment baseFragment = this.fragment;
        // Must run before the loop, since each file is compared against the refreshed
        // MainActivity.gainStep.
        baseFragment.getMainActivity().updateGainStep();
        MainActivity mainActivity = baseFragment.getMainActivity();
        for (Object next : mainActivity.soundFiles) {
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            SoundFile soundFile = (SoundFile) next;
            int stepSize = soundFile.stepSize;
            int gainStep = MainActivity.gainStep;
            if (stepSize != gainStep) {
                // Keep every n-th sample so the sample step matches the current gain step
                int stride = gainStep / stepSize;
                int[] samples = soundFile.samples;
                Intrinsics.checkNotNull(samples);
                int length = samples.length;
                // Sized to the number of indices the loop visits. For example, 10 samples with
                // stride 3 gives ceil(3.33) = 4 slots, for indices 0, 3, 6 and 9.
                int[] resampled = new int[(int) Math.ceil(length / (stride * 1.0f))];
                int count = 0;
                for (int i = 0; i < length; i += stride) {
                    resampled[count] = samples[i];
                    count++;
                }
                soundFile.samples = resampled;
                // The new step size is written only after samples is replaced, so the two stay
                // consistent.
                soundFile.stepSize = MainActivity.gainStep;
                // Each file goes back to the activity right after its samples and step are
                // replaced.
                mainActivity.updateSoundFile(soundFile, true);
            }
        }
        return Unit.INSTANCE;
    }
}
