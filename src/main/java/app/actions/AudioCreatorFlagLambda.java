package app.actions;

import com.pellania.musicjoiner.AudioCreatorWorker;

import app.media.FileCopier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Shared zero-argument actions selected by kind. Kind 0 clears AudioCreatorWorker.isPaused. Kinds
 * 1, 2 and 3 all set FileCopier.cancelled to true, whatever their field names say.
 */
public final class AudioCreatorFlagLambda extends Lambda implements Function0 {
    public static final AudioCreatorFlagLambda cancelFlag = new AudioCreatorFlagLambda(0, 0);
    public static final AudioCreatorFlagLambda resetFlag = new AudioCreatorFlagLambda(0, 1);
    public static final AudioCreatorFlagLambda setFlag = new AudioCreatorFlagLambda(0, 2);
    public static final AudioCreatorFlagLambda clearFlag = new AudioCreatorFlagLambda(0, 3);
    public final int kind;

    public AudioCreatorFlagLambda(int arity, int kind) {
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
