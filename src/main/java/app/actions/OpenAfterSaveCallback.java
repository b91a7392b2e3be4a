/*
 * Single-argument function handed to a save step, bound at construction to the projects fragment
 * and to the row position to open.
 */
package app.actions;

import app.util.AppHelpers;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.pellania.musicjoiner.R;

/**
 * Receives whether the project was saved. It opens the project at position, or else shows an
 * alert built from a string resource.
 */
public final class OpenAfterSaveCallback extends Lambda implements Function1 {
    public final MyProjectsFragment fragment;
    /**
     * Row position, passed unchanged to openProject.
     */
    public final int position;

    public OpenAfterSaveCallback(MyProjectsFragment fragment, int position) {
        super(1);
        this.fragment = fragment;
        this.position = position;
    }

    @Override public final Object invoke(Object result) {
        // The argument must be a non-null Boolean; anything else throws on the cast or the
        // unboxing.
        boolean saved = ((Boolean) result).booleanValue();
        MyProjectsFragment f = fragment;
        if (saved) {
            f.openProject(position);
        } else {
            MainActivity activity = f.getMainActivity();
            // The message comes from the project_not_saved string resource and is shown in an
            // alert on the fragment's activity, and openProject is not called.
            String message = f.getString(R.string.project_not_saved);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            AppHelpers.Companion.showFinalAlertDialogByText(activity, null, message.toString());
        }
        return Unit.INSTANCE;
    }
}
