/*
 * Coroutine body that renames one track. Items with mediaId -1 are renamed on disk and their path
 * is updated; other items get a new display name through the MediaStore content resolver. The
 * caller reads the outcome from the shared IntRef: 1 or 0 for a disk rename, or the updated row
 * count for MediaStore.
 */
package app.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellania.musicjoiner.MainActivity;

import java.io.File;

import app.audio.MediaUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;

public final class RenameTrackTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Its path is changed in place after a successful disk rename.
     */
    public final MediaItem mediaItem;

    public final String newName;

    public final IntRef result;

    public final MainActivity activity;

    public RenameTrackTask(MediaItem mediaItem, String newName, IntRef result, MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.mediaItem = mediaItem;
        this.newName = newName;
        this.result = result;
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameTrackTask(mediaItem, newName, result, activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RenameTrackTask task = (RenameTrackTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String targetFileName;
        ResultKt.throwOnFailure($result);
        // The old extension is reused for the new name: always on disk, and on Q or later in
        // MediaStore.
        String ext = MediaUtils.getFileExtension(mediaItem.path);
        // Files without a MediaStore id are renamed directly on disk
        if (mediaItem.mediaId == -1L) {
            File oldFile = new File(mediaItem.path);
            // The new file stays in the same folder and is named from newName with the old
            // extension appended.
            File newFile = new File(oldFile.getParentFile(), app.util.Helpers.concat(MediaUtils.stripExtension(newName), ".", ext));
            // renameTo reports failure by returning false rather than throwing, and the path is
            // updated only on success.
            if (oldFile.renameTo(newFile)) {
                result.element = 1;
                String newPath = newFile.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(newPath, "getAbsolutePath(...)");
                mediaItem.path = newPath;
            } else {
                result.element = 0;
            }
        } else {
            // Example with ext mp3: on Q or later, "song" becomes "song.mp3" and "song.mp3" is
            // kept. On older versions the name is used as given.
            if (MediaUtils.isQOrLater() && !newName.endsWith(".".concat(ext))) {
                targetFileName = app.util.Helpers.concat(newName, ".", ext);
            } else {
                targetFileName = newName;
            }
            Context context = activity;
            Intrinsics.checkNotNullParameter(context, "context");
            ContentValues values = new ContentValues();
            values.put(MainActivity.displayNameColumn, targetFileName);
            // The row is addressed by mediaId in the external audio collection; mediaItem.path is
            // not changed in this branch.
            Uri fileUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaItem.mediaId);
            Intrinsics.checkNotNullExpressionValue(fileUri, "withAppendedId(...)");
            int rowCount = 0;
            try {
                rowCount = context.getContentResolver().update(fileUri, values, null, null);
            } catch (Exception e) {
                // a failed update is reported as zero updated rows
            }
            // A row count of 1 means the row was renamed; 0 covers both a missing row and a thrown
            // update.
            result.element = rowCount;
        }
        return Unit.INSTANCE;
    }
}
