/*
 * Coroutine body that renames a project. It gets the shared Room database, opening it if needed,
 * and writes the new title through the project DAO. It also copies the title onto the activity's
 * current project when that is the same project.
 */
package app.actions;

import androidx.room.RoomDatabase;

import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;
import androidx.room.Room;
import projects.Project;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RenameProjectContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyProjectsFragment fragment;
    public final Project project;
    public final String name;

    public RenameProjectContinuation(Continuation completion, MyProjectsFragment fragment, String name, Project project) {
        super(2, completion);
        this.fragment = fragment;
        this.project = project;
        this.name = name;
    }

    @Override public final Continuation create(Object value, Continuation completion) {
        return new RenameProjectContinuation(completion, fragment, name, project);
    }

    @Override public final Object invoke(Object value, Object other) {
        RenameProjectContinuation coroutine =
                (RenameProjectContinuation) create((CoroutineScope) value, (Continuation) other);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        MainActivity activity = fragment.getMainActivity();
        RoomDatabase appDb = AppDb.instance;
        // The check without the lock skips locking when the database is already open, and a closed
        // instance is replaced by a newly built one named appDb.
        if (appDb == null || !appDb.isOpen()) {
            synchronized (AppDb.class) {
                // Checked again under the lock, as another task may have built it meanwhile.
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = Room.databaseBuilder(activity, AppDb.class, "appDb").build();
                }
            }
        }
        AppDb db = AppDb.instance;
        Intrinsics.checkNotNull(db);
        // The title is set on the passed Project object itself before the update, so the caller's
        // instance also carries the new name.
        project.title = name;
        db.getProjectDao().update(project);
        Project currentProject = fragment.getMainActivity().currentProject;
        if (currentProject != null) {
            Project current = fragment.getMainActivity().currentProject;
            Intrinsics.checkNotNull(current);
            // Projects are matched by id rather than by identity, so a separate object for the
            // same project is also updated; for example, renaming id 7 while project 7 is open
            // updates both.
            if (current.id == project.id) {
                Project current2 = fragment.getMainActivity().currentProject;
                Intrinsics.checkNotNull(current2);
                current2.title = name;
            }
        }
        return Unit.INSTANCE;
    }
}
