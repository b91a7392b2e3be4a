/*
 * Coroutine body started by ProjectListViewModel.refreshProjects. It loads the projects through
 * queryProjects and posts them to the view model's projectsLiveData.
 */
package app.media;

import com.pellania.db.AppDb;

import androidx.lifecycle.MutableLiveData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class ProjectRefreshTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProjectListViewModel viewModel;

    public ProjectRefreshTask(ProjectListViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh task for the same view model.
        return new ProjectRefreshTask(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the body straight away on the current thread, since it never suspends.
        ProjectRefreshTask task = (ProjectRefreshTask) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ProjectListViewModel viewModel = this.viewModel;
        List projects = ProjectListViewModel.queryProjects(viewModel);
        // With no projects, rebuildProjects is called on the application and the query runs once more. That
        // second result is posted even if it is still empty.
        if (projects.isEmpty()) {
            AppDb.rebuildProjects(viewModel.getApplication());
            projects = ProjectListViewModel.queryProjects(viewModel);
        }
        MutableLiveData liveData = viewModel.projectsLiveData;
        Intrinsics.checkNotNull(liveData);
        // postValue hands the list to the main thread. If several posts arrive before it runs,
        // observers see only the last one.
        liveData.postValue(projects);
        return Unit.INSTANCE;
    }
}
