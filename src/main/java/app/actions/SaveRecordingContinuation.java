/*
 * Coroutine body that saves the recorded file to the shared MediaStore under the music directory,
 * using the name the user gave. It returns whatever MediaUtils.saveAudioToMediaStore returns.
 */
package app.actions;

import android.content.Context;
import android.os.Environment;

import com.pellania.fragments.RecordVoiceFragment;

import app.audio.MediaUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;

public final class SaveRecordingContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordVoiceFragment fragment;

    public SaveRecordingContinuation(RecordVoiceFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override public final Continuation create(Object value, Continuation continuation) {
        return new SaveRecordingContinuation(fragment, continuation);
    }

    @Override public final Object invoke(Object value, Object other) {
        // Unlike the other continuations here, invoke returns the result of invokeSuspend rather
        // than Unit, so the caller receives the save result.
        return ((SaveRecordingContinuation) create((CoroutineScope) value, (Continuation) other))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);
        RecordVoiceFragment f = fragment;
        // The application context is used for the MediaStore write, not the activity.
        Context appContext = f.getMainActivity().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appContext, "getApplicationContext(...)");
        File file = f.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }
        // Environment.DIRECTORY_MUSIC is Music, so the relative path becomes Music/Music
        // Joiner/Recordings/.
        String relativePath = buildPath(
                Environment.DIRECTORY_MUSIC,
                "/Music Joiner/Recordings/");
        // The file is written with MIME type audio/x-m4a, together with the label MJ Recordings
        // and recordingName, which must already be set.
        return MediaUtils.saveAudioToMediaStore(appContext, file, relativePath,
                "MJ Recordings", f.recordingName, "audio/x-m4a");
    }

    /** Joins the MediaStore folder and the app's sub-path into one relative path. */
    private static String buildPath(String directory, String subPath) {
        return directory + subPath;
    }
}
