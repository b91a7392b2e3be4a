package app.actions;

import android.net.Uri;

import androidx.lifecycle.X_2;

import app.media.ProjectListViewModel;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;
import core.KotlinUnit;
import coroutines.CoroutineLauncher;
import functions.ActionCallback;
import projects.Project;
import runtime.Intrinsics;
import runtime.KotlinLambda;

import java.util.List;

/**
 * Zero-argument callback that starts deleting the selected projects. It shows the wait indicator,
 * then launches DeleteProjectsJob on the fragment.
 */
public final class MyProjectsFragmentAction extends KotlinLambda implements ActionCallback {
    // Selects whether the project under the cursor is marked before deleting.
    public final int variant;
    public final MyProjectsFragment fragment;

    public MyProjectsFragmentAction(MyProjectsFragment fragment, int variant) {
        super(0);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        KotlinUnit unit = KotlinUnit.INSTANCE;
        MyProjectsFragment myProjectsFragment = this.fragment;
        switch (this.variant) {
            case 0: {
                // Variant 0 first marks the item at sortOrder as selected, so the deletion
                // includes the project the menu was opened on. sortOrder holds the position stored
                // by the menu opener.
                List list = myProjectsFragment.getAdapter().getItems();
                ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                if (projectListViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                ((Project) list.get(projectListViewModel.sortOrder)).selected = true;
                MainActivity mainActivity = myProjectsFragment.getMainActivity();
                Uri uri = MainActivity.sharedUri;
                // The wait indicator is shown before the job is launched. Variant 1 deletes only
                // projects that are already selected.
                mainActivity.showPleaseWait(null, null);
                CoroutineLauncher.launch(X_2.f(myProjectsFragment), null, new DeleteProjectsJob(myProjectsFragment, null), 3);
                return unit;
            }
            default: {
                MainActivity mainActivity2 = myProjectsFragment.getMainActivity();
                Uri uri = MainActivity.sharedUri;
                mainActivity2.showPleaseWait(null, null);
                CoroutineLauncher.launch(X_2.f(myProjectsFragment), null, new DeleteProjectsJob(myProjectsFragment, null), 3);
                return unit;
            }
        }
    }
}
