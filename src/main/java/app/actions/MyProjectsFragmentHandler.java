/*
 * Handles one-argument callbacks for MyProjectsFragment, where variant sets what the argument
 * means. 0 posts a progress value, 1 opens a tapped project, 2 updates the menu items for a count,
 * 3 receives a new project list, and any other value handles a chosen contextual-menu ActionItem.
 * The list branch resets selection mode when the list becomes empty, submits the list to the
 * adapter's differ, hides the wait indicator and shows or hides the empty message. The menu branch
 * reads the row that FragmentOptionsSelector stored in vm.sortOrder.
 */
package app.actions;

import android.content.Context;
import android.view.Menu;
import android.widget.TextView;

import app.audio.dialog.TextInputDialog;
import app.media.ActionItem;
import app.media.ProjectListViewModel;
import app.media.ProjectsAdapter;
import app.util.AppHelpers;
import com.pellania.fragments.MyProjectsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import actions.RenameCallback;
import projects.Project;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.List;
import com.pellania.musicjoiner.R;

public final class MyProjectsFragmentHandler extends Lambda<Unit> implements Function1<Object, Unit> {
    // Selects which of the fragment's callbacks this instance runs.
    public final int variant;
    public final MyProjectsFragment fragment;

    public MyProjectsFragmentHandler(MyProjectsFragment fragment, int variant) {
        super(1);
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MyProjectsFragment myProjectsFragment = this.fragment;
        switch (this.variant) {
            case 0: {
                int intValue = ((Number) obj).intValue();
                // postValue is LiveData's call for updates from any thread, so progress can be
                // reported from background work.
                myProjectsFragment.getMainActivity().getVm().getProgress().postValue(intValue);
                return unit;
            }
            case 1: {
                int intValue = ((Number) obj).intValue();
                ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                if (projectListViewModel == null) {
                    Intrinsics.throwUninitializedProperty("vm");
                    throw null;
                }
                // The tapped row is stored in sortOrder before opening, so later menu actions use
                // the same index.
                projectListViewModel.sortOrder = intValue;
                myProjectsFragment.openProject(intValue);
                return unit;
            }
            case 2:
                myProjectsFragment.updateMenuItems(((Number) obj).intValue());
                return unit;
            case 3: {
                List list = (List) obj;
                // Selection mode is cleared only when the new list is empty while the adapter is
                // still selecting. The selected count is reset to 0 along with it.
                if (list.isEmpty() && myProjectsFragment.getAdapter().getInSelectionMode()) {
                    ProjectsAdapter projectsAdapter = myProjectsFragment.getAdapter();
                    projectsAdapter.setSelectedCount(0);
                    projectsAdapter.setInSelectionMode(false);
                }
                // The list goes to the adapter's differ, which works out the row changes against
                // the previous list.
                myProjectsFragment.getAdapter().differ.submitList(list);
                // This hides the wait indicator that MyProjectsFragmentAction shows before a
                // delete.
                myProjectsFragment.getMainActivity().hidePleaseWait();
                // An empty list shows the message TextView, the second element of the binding
                // ObjectTriple. A non-empty list hides it.
                if (list.size() == 0) {
                    ObjectTriple binding = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    TextView noItemsMessage = (TextView) binding.second;
                    Intrinsics.checkNotNullExpressionValue(noItemsMessage, "noItemsMessage");
                    AppHelpers.showView(noItemsMessage);
                    myProjectsFragment.getMainActivity();
                    Menu menu = myProjectsFragment.optionsMenu;
                    // The empty-list message depends on whether the search item's action view is
                    // expanded. With no menu yet, no_projects_message is used.
                    int message = (menu != null ? menu.findItem(R.id.action_search).isActionViewExpanded() : false) ? R.string.no_projects_found
                            : R.string.no_projects_message;
                    ObjectTriple binding2 = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    ((TextView) binding2.second).setText(message);
                } else {
                    ObjectTriple binding3 = myProjectsFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    TextView noItemsMessage2 = (TextView) binding3.second;
                    Intrinsics.checkNotNullExpressionValue(noItemsMessage2, "noItemsMessage");
                    AppHelpers.hideView(noItemsMessage2);
                }
                // The menu items are updated with 0 after every list, empty or not.
                myProjectsFragment.updateMenuItems(0);
                return unit;
            }
            default: {
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The menu is hidden before any action, even for an id that matches no branch.
                myProjectsFragment.getMainActivity().hideContextualMenu();
                int id = actionItem.id;
                // 2131362060 opens, 2131362062 renames, 2131362063 shows the path and 2131362055
                // asks to delete. These are the four ids FragmentOptionsSelector builds for this
                // fragment, and any other id does nothing further.
                if (id == 2131362060) {
                    ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                    if (projectListViewModel == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    myProjectsFragment.openProject(projectListViewModel.sortOrder);
                } else if (id == 2131362062) {
                    List list = myProjectsFragment.getAdapter().getItems();
                    ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                    if (projectListViewModel == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    Project project = (Project) list.get(projectListViewModel.sortOrder);
                    TextInputDialog dialog = new TextInputDialog();
                    String name = project.title;
                    // title and path may be null, and checkNotNull throws rather than passing null
                    // on to the dialog or to File.
                    Intrinsics.checkNotNull(name);
                    dialog.inputText = name;
                    // RenameCallback variant 4 receives the entered name with the project and
                    // fragment. The dialog is shown with the tag ProjectName.
                    dialog.callback = new RenameCallback(project, 4, myProjectsFragment);
                    AppHelpers.showDialog(myProjectsFragment.getMainActivity(), dialog, "ProjectName");
                } else if (id == 2131362063) {
                    ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                    if (projectListViewModel == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    int index = projectListViewModel.sortOrder;
                    Project project = (Project) myProjectsFragment.getAdapter().getItems().get(index);
                    Context context = myProjectsFragment.getMainActivity();
                    File externalFilesDir = context.getExternalFilesDir(null);
                    // The base is the external files directory, or the internal files directory
                    // when there is none. A Projects folder is created under it if missing, the
                    // same layout ProjectDeletionCoroutine receives as projectsDir.
                    File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
                    File projectsDir = new File(baseDir, "Projects");
                    if (!projectsDir.exists()) {
                        projectsDir.mkdirs();
                    }
                    String fileName = project.path;
                    Intrinsics.checkNotNull(fileName);
                    String absolutePath = new File(projectsDir, fileName).getAbsolutePath();
                    // Only the absolute path is shown, and the file is not checked for existence.
                    AppHelpers.showFinalAlertDialogByText(myProjectsFragment.getMainActivity(), null, absolutePath);
                } else if (id == 2131362055) {
                    List list = myProjectsFragment.getAdapter().getItems();
                    ProjectListViewModel projectListViewModel = myProjectsFragment.vm;
                    if (projectListViewModel == null) {
                        Intrinsics.throwUninitializedProperty("vm");
                        throw null;
                    }
                    String string = myProjectsFragment.getString(R.string.confirm_single_delete_message, ((Project) list.get(projectListViewModel.sortOrder)).title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // Confirming runs MyProjectsFragmentAction variant 0, which marks this row as
                    // selected before the delete job starts.
                    AppHelpers.showActivityConfirmationDialog(myProjectsFragment.getMainActivity(), string, new MyProjectsFragmentAction(myProjectsFragment, 0));
                }
                return unit;
            }
        }
    }
}
