/*
 * Coroutine body that replaces the current project directory with the contents copied from a
 * project file. It then resets the activity's in-memory project state and restores it from the
 * saved session bundle. The outcome is reported through the shared resultHolder, and the return
 * value is always Unit.
 */
package app.actions;

import android.os.Bundle;

import app.audio.MediaUtils;
import app.media.FileCopier;

import com.pellania.fragments.MyProjectsFragment;
import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.JNI;
import com.pellania.musicjoiner.MainActivity;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class ProjectRestoreContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String filePath;
    public final MyProjectsFragment projectsFragment;
    /**
     * Shared with the caller. It is set to -1 or -2 on failure and left as it was on success, or
     * when no branch below sets it.
     */
    public final Ref.IntRef resultHolder;

    public ProjectRestoreContinuation(String filePath, MyProjectsFragment fragment, Ref.IntRef resultHolder, Continuation completion) {
        super(2, completion);
        this.filePath = filePath;
        this.projectsFragment = fragment;
        this.resultHolder = resultHolder;
    }

    @Override public final Continuation create(Object value, Continuation completion) {
        return new ProjectRestoreContinuation(filePath, projectsFragment, resultHolder, completion);
    }

    @Override public final Object invoke(Object value, Object other) {
        ProjectRestoreContinuation coroutine =
                (ProjectRestoreContinuation) create((CoroutineScope) value, (Continuation) other);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        File projectFile = new File(filePath);
        MyProjectsFragment fragment = projectsFragment;
        File dir = MediaUtils.getCurrentProjectDir(fragment.getMainActivity());
        // The directory is emptied first, so after the copy it holds only files from projectFile.
        MediaUtils.deleteDirectoryContents(dir);

        FileCopier copier = new FileCopier();
        MyProjectsFragmentHandler listener = new MyProjectsFragmentHandler(fragment, 0);
        long result = copier.copy(projectFile, dir, listener);

        Ref.IntRef holder = this.resultHolder;
        // copy's long status is translated: -2 stores -1 and -1 stores -2, zero or more counts as
        // success, and any other negative value sets nothing.
        if (result == -2) {
            holder.element = -1;
        } else if (result == -1) {
            holder.element = -2;
        } else if (result >= 0) {
            // Tracks, sound files, native sources, undo and redo stacks, song selection and
            // current project are all cleared before the restore, so nothing of the previous
            // project remains when restoreSession runs.
            MainActivity activity = fragment.getMainActivity();
            activity.getVoiceTrack().reset();
            activity.getMusicTrack().reset();
            activity.soundFiles.clear();
            JNI.companion.setAudioSources(null);
            activity.getUndoTasks().clear();
            activity.getRedoTasks().clear();
            activity.songSelection = null;
            activity.currentProject = null;
            File sessionFile = MediaUtils.getSessionFile(fragment.getMainActivity());
            Bundle bundle = MediaUtils.readBundleFromFile(sessionFile);
            // A null bundle skips the restore and leaves the holder unchanged.
            if (bundle != null) {
                if (fragment.getMainActivity().restoreSession(bundle)) {
                    // These run only after restoreSession succeeds. They push the restored
                    // sources and reel lists to AudioSessionUtils.
                    AudioSessionUtils.setAudioSources(fragment.getMainActivity().soundFiles);
                    AudioSessionUtils.setReelSources(fragment.getMainActivity().getVoiceTrack().tracks, fragment.getMainActivity().getMusicTrack().tracks);
                } else {
                    // A failed restoreSession is reported as -1, the same code that a -2 copy
                    // result gives.
                    holder.element = -1;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
