package callbacks;

import com.pellania.fragments.SoundFilesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The confirm action of a dialog. case 7: the sound-files screen's "files still loading" dialog
 * (R.string.files_still_loading), leave anyway: the steps SoundFilesFragment.onBack runs once
 * every file is loaded, without waiting for them.
 */
public final class DialogCallback extends Lambda implements Function0 {
    public final Object owner;
    public final int kind;

    public DialogCallback(Object owner, int kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 7) {
            SoundFilesFragment fragment = (SoundFilesFragment) owner;
            fragment.updateAudioSources(false);
            fragment.adjustScrollPositions();
            fragment.syncSelection();
            fragment.getMainActivity().navigateBack();
        }
        return Unit.INSTANCE;
    }
}
