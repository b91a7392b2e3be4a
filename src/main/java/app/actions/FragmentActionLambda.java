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
                    f.getMainActivity().exportAudio(handler);
                } else {
                    f.getMainActivity().saveAs(handler);
                }
                return Unit.INSTANCE;
            case 1:
                // Clears the static saveChanges flag and opens the project directly, bypassing the
                // permission path.
                MainActivity.saveChanges = false;
                ((MyProjectsFragment) target).openProject(value);
                return Unit.INSTANCE;
            default:
                // Kind 2 (a read-window reset of a decoder object that no class here has) is
                // built by no caller; its body was dropped.
                return Unit.INSTANCE;
        }
    }
}
