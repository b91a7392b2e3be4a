package app.media;

import java.util.List;

/**
 * Loads the project list and posts it to projectsLiveData.
 */
public final class ProjectRefreshTask extends D3.f_2 implements J3.p_2 {
    public final ProjectListViewModel viewModel;

    public ProjectRefreshTask(ProjectListViewModel projectListViewModel, B3.d_2 continuation) {
        super(2, continuation);
        this.viewModel = projectListViewModel;
    }

    @Override
    public final B3.d_2 f(Object value, B3.d_2 continuation) {
        return new ProjectRefreshTask(this.viewModel, continuation);
    }

    @Override
    public final Object h(Object scope, Object continuation) {
        ProjectRefreshTask task = (ProjectRefreshTask) f((T3.s_2) scope, (B3.d_2) continuation);
        y3.j_2 unit = y3.j_2.a;
        task.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object result) {
        a.a_2.C(result);
        ProjectListViewModel viewModel = this.viewModel;
        List projects = ProjectListViewModel.queryProjects(viewModel);
        // With no projects, K is called on the application and the query runs once more. That
        // second result is posted even if it is still empty.
        if (projects.isEmpty()) {
            com.bumptech.glide.f_2.K(viewModel.d());
            projects = ProjectListViewModel.queryProjects(viewModel);
        }
        androidx.lifecycle.F_2 liveData = viewModel.projectsLiveData;
        K3.j_2.c(liveData);
        liveData.i(projects);
        return y3.j_2.a;
    }
}
