/*
 * Deletes the selected projects of MyProjectsFragment as a coroutine body. It builds the shared
 * Room database first if needed. For each selected adapter item, newest index first, it runs a
 * delete through ProjectDao's shared statement, then removes files joined from projectsDir and
 * thumbnailsDir. The body has no suspension point, so it runs to completion in one call. That call
 * must come from a thread other than the main thread, because assertNotMainThread is checked.
 */
package app.actions;

import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.MainActivity;

import app.audio.MediaUtils;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import dao.ProjectDao;
import kotlin.ResultKt;
import projects.Project;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

/**
 * Coroutine body that removes each selected project's database row, its project file and, if set,
 * its thumbnail.
 */
public final class ProjectDeletionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The fragment supplies the adapter's items and the activity whose currentProject may be
     * cleared.
     */
    public final MyProjectsFragment fragment;
    /**
     * Base directory joined with each project's path to find its file or folder.
     */
    public final File projectsDir;
    /**
     * Base directory joined with each project's thumbnail name.
     */
    public final File thumbnailsDir;

    public ProjectDeletionCoroutine(MyProjectsFragment fragment, File projectsDir, File thumbnailsDir, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.projectsDir = projectsDir;
        this.thumbnailsDir = thumbnailsDir;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create carries the fragment and both directories into a new instance bound to the given
        // continuation. The scope argument is not kept.
        return new ProjectDeletionCoroutine(this.fragment, projectsDir, thumbnailsDir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance and runs its body directly, always returning Unit and
        // never a suspension marker.
        ProjectDeletionCoroutine coroutine = (ProjectDeletionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine was resumed with a failure result, this rethrows it before any
        // deletion.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.fragment.getMainActivity();
        RoomDatabase database = AppDb.instance;
        // The check without the lock skips locking when an open database already exists. A closed
        // instance is rebuilt rather than reused.
        if (database == null || !database.isOpen()) {
            Class<AppDb> appDbClass = AppDb.class;
            synchronized (appDbClass) {
                // Checked again under the lock, as another task may have built it meanwhile.
                if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                    AppDb.instance = Room.databaseBuilder(mainActivity, appDbClass, "appDb").build();
                }
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        ProjectDao projectDao = appDb.getProjectDao();
        // Walk backwards over the list and delete every selected project.
        for (int i = this.fragment.getAdapter().getItems().size() - 1; -1 < i; i--) {
            // Items are read from the adapter again on each step. For example, with 3 items, i
            // goes 2, 1, 0 and stops at -1.
            if (((Project) this.fragment.getAdapter().getItems().get(i)).selected) {
                Project project = (Project) this.fragment.getAdapter().getItems().get(i);
                if (this.fragment.getMainActivity().currentProject != null) {
                    Project currentProject = this.fragment.getMainActivity().currentProject;
                    Intrinsics.checkNotNull(currentProject);
                    if (currentProject.id == project.id) {
                        // Deleting the activity's open project clears currentProject and sets the
                        // static saveChanges flag.
                        MainActivity.saveChanges = true;
                        this.fragment.getMainActivity().currentProject = null;
                    }
                }
                int projectId = project.id;
                RoomDatabase projectDb = projectDao.database;
                // Room throws here if this runs on the main thread.
                projectDb.assertNotMainThread();
                SharedSQLiteStatement deleteStatement = projectDao.deleteStatement;
                SupportSQLiteStatement sqlStatement = deleteStatement.acquire();
                // The project id is bound to the statement's only parameter, at index 1, since
                // SQLite numbers parameters from 1.
                sqlStatement.bindLong(1, projectId);
                try {
                    // Each delete has its own transaction. If executeUpdateDelete throws,
                    // setTransactionSuccessful is skipped, so endTransaction rolls back, and the
                    // exception leaves the loop before later projects are touched.
                    projectDb.beginTransaction();
                    try {
                        sqlStatement.executeUpdateDelete();
                        projectDb.setTransactionSuccessful();
                    } finally {
                        projectDb.endTransaction();
                    }
                } finally {
                    // The shared statement goes back to Room on every path, including failure.
                    deleteStatement.release(sqlStatement);
                }
                String fileName = project.path;
                Intrinsics.checkNotNull(fileName);
                File file = new File(projectsDir, fileName);
                // Contents are cleared before the delete because File.delete removes a directory
                // only when it is empty.
                MediaUtils.deleteDirectoryContents(file);
                if (file.exists()) {
                    file.delete();
                }
                // thumbnail is optional; the project file is removed either way.
                if (project.thumbnail != null) {
                    String thumbnail = project.thumbnail;
                    Intrinsics.checkNotNull(thumbnail);
                    new File(thumbnailsDir, thumbnail).delete();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
