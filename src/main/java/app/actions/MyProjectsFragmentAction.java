/*
 * Runs a confirmed deletion of projects for MyProjectsFragment. Variant 0 first marks the project
 * at the view model's sortOrder position as selected, as used after a single delete from the
 * contextual menu. Any other variant deletes whatever is already selected. Both show the
 * activity's wait indicator and launch DeleteProjectsJob in the fragment's lifecycle scope, which
 * is cancelled when the fragment's lifecycle is destroyed.
 */
package app.actions;

import androidx.lifecycle.LifecycleOwnerKt;

import app.media.ProjectListViewModel;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;
import projects.Project;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class MyProjectsFragmentAction extends Lambda implements Function0 {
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
        Unit unit = Unit.INSTANCE;
        MyProjectsFragment myProjectsFragment = this.fragment;
        switch (this.variant) {
            case 0: {
                List list = myProjectsFragment.getAdapter().getItems();
                ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                if (projectListViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                ((Project) list.get(projectListViewModel.sortOrder)).selected = true;
                MainActivity mainActivity = myProjectsFragment.getMainActivity();
                // The wait indicator is shown before the job starts. MyProjectsFragmentHandler
                // hides it when a new project list arrives.
                mainActivity.showPleaseWait(null, null);
                // launch returns at once and does not wait for the job. CoroutineStart.DEFAULT
                // schedules the job right away in the lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(myProjectsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteProjectsJob(myProjectsFragment, null));
                return unit;
            }
            // Every variant other than 0 deletes the existing selection unchanged.
            default: {
                MainActivity mainActivity2 = myProjectsFragment.getMainActivity();
                mainActivity2.showPleaseWait(null, null);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(myProjectsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteProjectsJob(myProjectsFragment, null));
                return unit;
            }
        }
    }
}
