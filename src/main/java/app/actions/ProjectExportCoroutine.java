/*
 * Zips the app's Projects folder into the document at uri and reports progress through
 * MainFragmentAction mode 0. zip's long result is stored in objectRef for the launching code to
 * read. The folder lives under external files storage, or under internal files when that is
 * unavailable, and it is created if missing. Once inside the try, errors are caught and returned
 * as a wrapped failure. Otherwise the body returns Unit on success, or null when no output stream
 * can be opened.
 */
package app.actions;

import android.content.Context;
import android.net.Uri;

import app.media.FileCopier;

import com.pellania.fragments.MainFragment;

import java.io.File;
import java.io.OutputStream;

import kotlin.io.CloseableKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that copies the project files into the document at uri. The value from FileCopier.zip
 * is left in objectRef.element for the caller.
 */
public final class ProjectExportCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;
    public final Uri uri;
    /**
     * Written by invokeSuspend and read by the caller after the coroutine ends. It keeps its old
     * value when the stream cannot be opened or zip throws.
     */
    public final Ref.LongRef objectRef;

    public ProjectExportCoroutine(MainFragment mainFragment, Uri uri, Ref.LongRef objectRef, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
        this.uri = uri;
        this.objectRef = objectRef;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Uri uri = this.uri;
        Ref.LongRef objectRef = this.objectRef;
        ProjectExportCoroutine projectExportCoroutine = new ProjectExportCoroutine(this.fragment, uri, objectRef, continuation);
        return projectExportCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The value is passed back as is, so the caller sees Unit, null or the failure object
        // instead of an exception.
        return ((ProjectExportCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MainFragment mainFragment = this.fragment;
        Uri uri = this.uri;
        Ref.LongRef objectRef = this.objectRef;
        Object result;
        try {
            Context mainActivity = mainFragment.getMainActivity();
            // getExternalFilesDir returns null when shared storage is not available, and in that
            // case the internal files dir is used.
            File externalFilesDir = mainActivity.getExternalFilesDir(null);
            if (externalFilesDir == null) {
                externalFilesDir = mainActivity.getFilesDir();
            }
            File projectsDir = new File(externalFilesDir, "Projects");
            if (!projectsDir.exists()) {
                projectsDir.mkdirs();
            }
            OutputStream openOutputStream = mainFragment.getMainActivity().getContentResolver().openOutputStream(uri);
            // openOutputStream can return null. That case is reported as a null result, and
            // nothing is zipped.
            if (openOutputStream == null) {
                result = null;
            } else {
                try {
                    FileCopier fileCopier = new FileCopier();
                    String absolutePath = projectsDir.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    objectRef.element = fileCopier.zip(absolutePath, openOutputStream, new MainFragmentAction(mainFragment, 0));
                } catch (Throwable th) {
                    // Close the stream keeping the original failure, then rethrow it
                    CloseableKt.closeFinally(openOutputStream, th);
                    throw th;
                }
                // On success the stream is closed here with no cause, so an error thrown by close
                // reaches the outer catch.
                CloseableKt.closeFinally(openOutputStream, null);
                result = Unit.INSTANCE;
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return result;
    }
}
