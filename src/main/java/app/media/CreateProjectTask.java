/*
 * Coroutine body that saves the working project. It syncs and checks the activity's sound files,
 * saves state, and copies filesDir/currProj into the project folder with FileCopier. On success it
 * prunes unused audio, replaces the thumbnail, writes the project info and updates the database
 * row. Progress goes to a ProgressCallback of type 5, which falls to its default branch and posts
 * counts to the view model. The caller reads the outcome from the shared IntRef, and invoke runs
 * the whole body at once without suspending.
 */
package app.media;

import android.content.Context;

import com.pellania.db.AppDb;
import com.pellania.musicjoiner.MainActivity;

import java.io.File;

import androidx.room.Room;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import projects.Project;
import dao.ProjectDao;
import kotlin.ResultKt;
import androidx.room.RoomDatabase;
import kotlinx.coroutines.CoroutineScope;
import app.timeline.SoundFile;

/**
 * Saves files/currProj into Projects/<project path> under the external files directory and updates
 * the project's row. result is set to -1 only when the copy threw.
 * A cancelled copy counts as thrown, since it leaves a part copy as well.
 */
public final class CreateProjectTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    /**
     * Shared with the caller. On success it is left as the caller set it, so only the failure
     * value is ever written here.
     */
    public final IntRef result;

    public CreateProjectTask(MainActivity activity, IntRef result, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each new instance captures the same activity and IntRef, so the caller still sees the
        // result.
        return new CreateProjectTask(activity, result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CreateProjectTask task = (CreateProjectTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is dropped; the caller always gets Unit and must read result
        // instead.
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        long copiedBytes;
        ResultKt.throwOnFailure($result);
        // Cleared first, so a SaveSettingTask that runs afterwards skips its own saveState and
        // stores false for "ars".
        MainActivity.saveChanges = false;
        activity.syncProjectFiles();
        // Sound files whose backing file is gone are passed to updateSoundFile with false, and
        // this happens before saveState runs.
        for (SoundFile currentSong : activity.soundFiles) {
            if (!currentSong.getFile(activity).exists()) {
                activity.updateSoundFile(currentSong, false);
            }
        }
        activity.saveState();
        Context applicationContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        File filesDir = applicationContext.getFilesDir();
        File projectDir = new File(filesDir, "currProj");
        if (!projectDir.exists()) {
            projectDir.mkdirs();
        }
        Context storageContext = activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(storageContext, "getApplicationContext(...)");
        File externalDir = storageContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available; the copy then
        // goes to internal storage.
        if (externalDir == null) {
            externalDir = storageContext.getFilesDir();
        }
        File destRoot = new File(externalDir, "Projects");
        if (!destRoot.exists()) {
            destRoot.mkdirs();
        }
        Project project = activity.currentProject;
        // A missing current project or path throws here, before anything is copied.
        Intrinsics.checkNotNull(project);
        String projectPath = project.path;
        Intrinsics.checkNotNull(projectPath);
        File destFile = new File(destRoot, projectPath);
        FileCopier copier = new FileCopier();
        ProgressCallback progressCallback = new ProgressCallback(activity, 5);
        try {
            String sourcePath = projectDir.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(sourcePath, "getAbsolutePath(...)");
            // A cancel left over from an earlier copy is cleared, as each FileCopier copy does.
            FileCopier.cancelled = false;
            // Files are counted before copying, so totalFiles is set when the first progress
            // report is made.
            copier.fileCount = 0;
            copier.countFiles(sourcePath);
            copier.totalFiles = copier.fileCount;
            copier.callback = progressCallback;
            copier.copyDirectory(projectDir, destFile);
            // -1 marks a cancelled copy and -2 a thrown one; any other value is the number of
            // bytes copied.
            copiedBytes = FileCopier.cancelled ? -1L : copier.copiedBytes;
        } catch (Exception e) {
            e.printStackTrace();
            copiedBytes = -2L;
        }
        // A cancelled copy has left a part copy behind, so it fails as well: nothing is pruned,
        // written or updated.
        if (copiedBytes == -1L) {
            copiedBytes = -2L;
        }
        // Example: a cancel during the copy gives -1, which becomes -2 above. result then becomes
        // -1 and the branch with the database update is skipped.
        if (copiedBytes == -2L) {
            result.element = -1;
        } else {
            // Pruning runs on the destination copy, not on currProj.
            activity.deleteUnusedAudio(destFile);
            String sizeString = MainActivity.formatFileSize(copiedBytes);
            String thumbnailPath = activity.saveWaveformThumbnail();
            // When there is no new thumbnail, the old file and its reference are kept.
            if (thumbnailPath != null) {
                Project project2 = activity.currentProject;
                Intrinsics.checkNotNull(project2);
                // Remove the previous thumbnail before storing the new one
                if (project2.thumbnail != null) {
                    Project project3 = activity.currentProject;
                    Intrinsics.checkNotNull(project3);
                    // The literal string "null" is treated as no thumbnail, so no delete is tried.
                    if (!Intrinsics.areEqual(project3.thumbnail, "null")) {
                        File thumbnails = activity.getFilesDir();
                        File thumbs = new File(thumbnails, "thumbnails");
                        thumbs.mkdirs();
                        Project project4 = activity.currentProject;
                        Intrinsics.checkNotNull(project4);
                        String thumbnailName = project4.thumbnail;
                        Intrinsics.checkNotNull(thumbnailName);
                        // The old thumbnail is looked up by name in filesDir/thumbnails and
                        // deleted only if it exists.
                        File projectThumbnail = new File(thumbs, thumbnailName);
                        if (projectThumbnail.exists()) {
                            projectThumbnail.delete();
                        }
                    }
                }
                Project project5 = activity.currentProject;
                Intrinsics.checkNotNull(project5);
                project5.thumbnail = thumbnailPath;
            }
            Project project6 = activity.currentProject;
            Intrinsics.checkNotNull(project6);
            String title = project6.title;
            Intrinsics.checkNotNull(title);
            Project project7 = activity.currentProject;
            Intrinsics.checkNotNull(project7);
            String path = project7.path;
            Intrinsics.checkNotNull(path);
            Project project8 = activity.currentProject;
            Intrinsics.checkNotNull(project8);
            // The project info gets the new thumbnail value. size is set on the model afterwards,
            // before the row update reads it.
            activity.writeProjectInfo(destFile, title, path, sizeString, project8.thumbnail);
            Project project9 = activity.currentProject;
            Intrinsics.checkNotNull(project9);
            project9.size = sizeString;
            Context context = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            RoomDatabase appDb = AppDb.instance;
            // The database is built lazily, and it is also rebuilt when the shared instance was
            // closed.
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
            Project currentProject = activity.currentProject;
            Intrinsics.checkNotNull(currentProject);
            // Writes the changed size and thumbnail of this same Project object back to the
            // database.
            projectDao.update(currentProject);
        }
        return Unit.INSTANCE;
    }
}
