/*
 * Coroutine body that saves the working project as a new project. It marks the source folders with
 * .nomedia files and copies the current project directory into projectDir. On success it records a
 * new Project row, makes the row read back from the database the activity's current project, saves
 * state and copies the session file into the new folder. The outcome reaches the caller through
 * the shared IntRef: 2 for a cancelled copy, 1 for a failed one, and unchanged on success.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;

import com.pellania.db.AppDb;
import com.pellania.musicjoiner.MainActivity;

import java.io.File;

import app.audio.MediaUtils;
import androidx.room.Room;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import projects.Project;
import dao.ProjectDao;
import androidx.room.util.DBUtil;
import kotlin.ResultKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.CoroutineScope;

public final class ImportProjectTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    /**
     * Destination of the copy; it is removed again when the copy is cancelled.
     */
    public final File projectDir;

    public final IntRef result;

    public final String title;

    public ImportProjectTask(MainActivity activity, File file, IntRef result, String title, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.projectDir = file;
        this.result = result;
        this.title = title;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImportProjectTask(activity, projectDir, result, title, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike the sibling tasks, this returns the body's value as is: the result of
        // MediaUtils.copyFile on success, Unit otherwise.
        return ((ImportProjectTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj;
        ResultKt.throwOnFailure($result);
        MainActivity.saveChanges = false;
        activity.syncProjectFiles();
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        File currentProjectDir = MediaUtils.getCurrentProjectDir(applicationContext);
        // An empty .nomedia file asks the media scanner to skip the folder, so the project's audio
        // does not show up in media libraries.
        File projectNoMedia = new File(currentProjectDir, ".nomedia");
        Context filesContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(filesContext, "getApplicationContext(...)");
        File filesDir = filesContext.getFilesDir();
        File audioDir = new File(filesDir, "currProj/audio");
        // The audio folder is created first so the .nomedia write has a parent directory.
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        File audioNoMedia = new File(audioDir, ".nomedia");
        MediaUtils.writeStringToFile(projectNoMedia, "");
        MediaUtils.writeStringToFile(audioNoMedia, "");
        Context sourceContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(sourceContext, "getApplicationContext(...)");
        File sourceDir = MediaUtils.getCurrentProjectDir(sourceContext);
        FileCopier copier = new FileCopier();
        // Type 0 posts each progress number to the view model.
        ProgressCallback callback = new ProgressCallback(activity, 0);
        long copiedBytes = copier.copy(sourceDir, projectDir, callback);
        // -1 is handled as a cancelled copy and -2 as a failed one; any other value is the byte
        // count.
        if (copiedBytes == -1L) {
            result.element = 2;
            // File.delete removes only empty directories, so the contents are deleted first. A
            // cancelled import therefore leaves no half-built project folder behind.
            MediaUtils.deleteDirectoryContents(projectDir);
            if (projectDir.exists()) {
                projectDir.delete();
            }
            obj = Unit.INSTANCE;
        } else if (copiedBytes == -2L) {
            // A failed copy is not cleaned up here.
            result.element = 1;
            obj = Unit.INSTANCE;
        } else {
            activity.deleteUnusedAudio(projectDir);
            String absolutePath = projectDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            // Keeps the last path segment as the project path; for example, /x/Projects/Song1
            // gives Song1. With no slash, lastIndexOf is -1 and the whole string is kept.
            String relativePath = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
            Intrinsics.checkNotNullExpressionValue(relativePath, "substring(...)");
            String sizeString = MainActivity.formatFileSize(copiedBytes);
            String thumbnailPath = activity.saveWaveformThumbnail();
            activity.writeProjectInfo(projectDir, title, relativePath, sizeString, thumbnailPath);
            // The new row is built from the same values written to the info file; id and date are
            // not set here.
            Project project = new Project();
            project.title = title;
            project.path = relativePath;
            project.thumbnail = thumbnailPath;
            project.size = sizeString;
            Context context = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            RoomDatabase appDb = AppDb.instance;
            if (appDb == null || !appDb.isOpen()) {
                Class<AppDb> appDbClass = AppDb.class;
                synchronized (appDbClass) {
                    // Checked again under the lock, as another task may have built it meanwhile.
                    if (AppDb.instance == null || !AppDb.instance.isOpen()) {
                        AppDb.instance = Room.databaseBuilder(context, appDbClass, "appDb").build();
                    }
                }
            }
            AppDb db = AppDb.instance;
            Intrinsics.checkNotNull(db);
            ProjectDao projectDao = db.getProjectDao();
            projectDao.insert(project);
            // Read back the newest project row to get its generated id
            RoomSQLiteQuery roomSQL = RoomSQLiteQuery.acquire("select * from project order by id DESC LIMIT 1", 0);
            RoomDatabase database = projectDao.database;
            database.assertNotSuspendingTransaction();
            // The newest row by id is taken as the one just inserted. Columns are read by name:
            // nullable text columns are checked for null, while id and date are read directly.
            Cursor _cursor = DBUtil.query(database, roomSQL, false);
            Project lastProject;
            try {
                int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
                int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
                int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
                int _cursorIndexOfThumbnail = CursorUtil.getColumnIndex(_cursor, "thumbnail");
                int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
                int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
                lastProject = null;
                // On an empty table lastProject stays null, which then clears the activity's
                // current project.
                if (_cursor.moveToFirst()) {
                    lastProject = new Project();
                    lastProject.id = _cursor.getInt(_cursorIndexOfId);
                    lastProject.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                    lastProject.size = _cursor.isNull(_cursorIndexOfSize) ? null : _cursor.getString(_cursorIndexOfSize);
                    lastProject.thumbnail = _cursor.isNull(_cursorIndexOfThumbnail) ? null : _cursor.getString(_cursorIndexOfThumbnail);
                    lastProject.path = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
                    lastProject.date = _cursor.getLong(_cursorIndexOfDate);
                }
            } finally {
                _cursor.close();
                roomSQL.release();
            }
            // With the generated id in place, a later CreateProjectTask update targets this row.
            activity.currentProject = lastProject;
            activity.saveState();
            File copySessionFile = MediaUtils.getSessionFile(activity);
            // Runs after saveState and copies the session file, as it stands at that point, into
            // the new project folder.
            obj = MediaUtils.copyFile(copySessionFile, new File(projectDir, "session.txt"));
        }
        return obj;
    }
}
