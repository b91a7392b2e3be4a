package app.actions;

import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * kind selects the action and how target and value are read. Kinds 0 and 1 treat target as a
 * MyProjectsFragment and value as a position. Any other kind does nothing.
 */
public final class OpenProjectAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    public final int value;

    public OpenProjectAction(int value, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override public final Object invoke() {
        switch (kind) {
            case 0:
                MyProjectsFragment f = (MyProjectsFragment) target;
                OpenAfterSaveCallback handler = new OpenAfterSaveCallback(f, value);
                // When a project is open the handler goes through exportAudio, otherwise
                // through saveAs.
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
                // No caller builds another kind.
                return Unit.INSTANCE;
        }
    }
}
