package app.actions;

import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;

import app.timeline.SoundFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * kind selects the action and how target and value are read. Kinds 0 and 1 treat target as a
 * MyProjectsFragment and value as a position. Any other kind treats target as a SoundFile and
 * value as an offset.
 */
public final class FragmentActionLambda extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    public final int value;

    public FragmentActionLambda(int value, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                MyProjectsFragment f = (MyProjectsFragment) target;
                PermissionResultCallback handler = new PermissionResultCallback(f, value);
                // When a project is open the handler goes through runWithProject, otherwise
                // through runWithoutProject.
                if (f.getMainActivity().currentProject != null) {
                    f.getMainActivity().runWithProject(handler);
                } else {
                    f.getMainActivity().runWithoutProject(handler);
                }
                return Unit.INSTANCE;
            case 1:
                // Clears the static saveChanges flag and opens the project directly, bypassing the
                // permission path.
                MainActivity.saveChanges = false;
                ((MyProjectsFragment) target).openProject(value);
                return Unit.INSTANCE;
            default:
                SoundFile sf = (SoundFile) target;
                // position is set outside the lock, while the rest is set under sf.lock. For
                // example, with start 1000, window 400 and scale 2, offset becomes 1000 - 100 =
                // 900.
                sf.position = sf.start + value;
                synchronized (sf.lock) {
                    sf.offset = sf.start - (sf.window / (sf.scale * 2));
                    sf.state = sf.nextState;
                    sf.index = -1;
                    sf.active = false;
                    sf.dirty = false;
                }
                return Unit.INSTANCE;
        }
    }
}
