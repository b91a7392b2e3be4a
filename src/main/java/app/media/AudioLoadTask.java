/*
 * Builds the audio list for a MediaAccessViewModel and posts it to its songsLiveData. The body
 * runs once inside a coroutine and does not suspend. It first adds a MediaItem for each usable
 * file in the app's private folder, then one for each matching MediaStore audio row, newest first.
 * The view model's loadId picks the set: 1 reads recordings, and any other value reads the saved
 * audios. A non-empty searchQuery filters only the MediaStore part, by display name.
 */
package app.media;

import androidx.lifecycle.MutableLiveData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pellania.musicjoiner.AudioSessionUtils;
import com.pellania.musicjoiner.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class AudioLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies loadId, searchQuery, the application context and the target LiveData, all read when
     * the body runs rather than at construction.
     */
    public final MediaAccessViewModel viewModel;

    public AudioLoadTask(MediaAccessViewModel mediaAccessViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mediaAccessViewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh task bound to the same view model; the scope value is not used.
        return new AudioLoadTask(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Runs the whole body at once on the caller's thread and returns Unit, since invokeSuspend
        // never suspends.
        AudioLoadTask task = (AudioLoadTask) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any loading starts.
        ResultKt.throwOnFailure(result);
        ArrayList list = new ArrayList<>();
        MediaAccessViewModel viewModel = this.viewModel;
        int loadId = viewModel.loadId;
        Context context = viewModel.getApplication();
        File dir;
        if (loadId == 1) {
            File externalFilesDir = context.getExternalFilesDir(null);
            // Falls back to internal storage when external storage is unavailable, so baseDir
            // always has a value.
            File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
            dir = new File(baseDir, "recordings");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            File externalFilesDir = context.getExternalFilesDir(null);
            File baseDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
            dir = new File(baseDir, "my_audios");
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        // files saved by the app itself
        synchronized (MediaAccessViewModel.LOCK) {
            // listFiles returns null when dir is not a readable directory, and then no app files
            // are added.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Files for which createAudioSource returns null are left out without ending
                    // the loop.
                    MediaItem mediaItem = AudioSessionUtils.createAudioSource(file.getAbsolutePath(), null);
                    if (mediaItem != null) {
                        list.add(mediaItem);
                    }
                }
            }
        }
        // audio exported to the shared media store
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList selectionArgs = new ArrayList<>();
        String folder;
        String column;
        // API 29 and later have the relative_path column, so the folder is matched by path, for
        // example Music/Music Joiner/. Older releases match the album name instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (viewModel.loadId == 1) {
                folder = app.util.Helpers.concat(Environment.DIRECTORY_MUSIC, "/Music Joiner/Recordings/");
            } else {
                folder = app.util.Helpers.concat(Environment.DIRECTORY_MUSIC, "/Music Joiner/");
            }
            column = "relative_path";
        } else {
            if (viewModel.loadId == 1) {
                folder = "MJ recordings";
            } else {
                folder = "Music Joiner";
            }
            column = "album";
        }
        String query = viewModel.searchQuery;
        String selection;
        if (query != null && query.length() > 0) {
            String currentQuery = viewModel.searchQuery;
            Intrinsics.checkNotNull(currentQuery);
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            // Lowercased with Locale.ROOT so the result does not depend on the device language; a
            // query of Song becomes the pattern %song%.
            String lowerQuery = currentQuery.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
            viewModel.searchQuery = app.util.Helpers.concat("%", lowerQuery, "%");
            selection = app.util.Helpers.concat("((", column, " LIKE ?) AND (", MainActivity.displayNameColumn, " LIKE ?))");
            selectionArgs.add(folder);
            String pattern = viewModel.searchQuery;
            Intrinsics.checkNotNull(pattern);
            selectionArgs.add(pattern);
        } else {
            // No wildcard is added to folder, so LIKE must match the whole value. On API 29 and
            // later with loadId 2, a row under Music/Music Joiner/Recordings/ is not listed.
            selection = "(" + column + " LIKE ?)";
            selectionArgs.add(folder);
        }
        String[] args = (String[]) selectionArgs.toArray(new String[0]);
        // Rows come back sorted by date_added, newest first, and are appended after the app files.
        Cursor cursor = viewModel.getApplication().getContentResolver().query(uri, MediaAccessViewModel.PROJECTION, selection, args, "date_added DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows that fromCursor turns into null are skipped.
                MediaItem mediaItem = MediaItem.fromCursor(cursor);
                if (mediaItem != null) {
                    list.add(mediaItem);
                }
            }
            cursor.close();
        }
        MutableLiveData liveData = this.viewModel.songsLiveData;
        Intrinsics.checkNotNull(liveData);
        // postValue is used because this runs off the main thread; checkNotNull throws if
        // songsLiveData was never set.
        liveData.postValue(list);
        return Unit.INSTANCE;
    }
}
