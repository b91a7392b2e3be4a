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
public final class SoundFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SoundFilesFragment fragment;

    public SoundFilesCoroutine(SoundFilesFragment soundFilesFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = soundFilesFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SoundFilesCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SoundFilesCoroutine soundFilesCoroutine = (SoundFilesCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit kotlinUnit = Unit.INSTANCE;
        soundFilesCoroutine.invokeSuspend(kotlinUnit);
        return kotlinUnit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainBaseFragment baseFragment = this.fragment;
        baseFragment.getMainActivity().updateGainStep();
        MainActivity mainActivity2 = baseFragment.getMainActivity();
        for (Object next : mainActivity2.soundFiles) {
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            SoundFile soundFile = (SoundFile) next;
            int i5 = soundFile.stepSize;
            int i4 = MainActivity.gainStep;
            if (i5 != i4) {
                // Keep every n-th sample so the sample step matches the current gain step
                int i6 = i4 / i5;
                int[] iArr = soundFile.samples;
                Intrinsics.checkNotNull(iArr);
                int length = iArr.length;
                int[] iArr2 = new int[(int) Math.ceil(length / (i6 * 1.0f))];
                int i7 = 0;
                for (int i8 = 0; i8 < length; i8 += i6) {
                    iArr2[i7] = iArr[i8];
                    i7++;
                }
                soundFile.samples = iArr2;
                // The new step size is written only after samples is replaced, so the two stay
                // consistent.
                soundFile.stepSize = MainActivity.gainStep;
                mainActivity2.updateSoundFile(soundFile, true);
            }
        }
        return Unit.INSTANCE;
    }
}
