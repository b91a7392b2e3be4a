/*
 * Loads audio entries from both MediaStore audio volumes and publishes them as lists of SongEntry.
 * Entries are filtered either by a search text or by a filter mode. loadSongs registers one
 * observer on external audio and launches LoadSongsContinuation on the IO dispatcher. That task
 * calls queryMedia once per source and readSongs on each cursor. A non-empty searchText takes
 * precedence, and filterMode is then ignored. onCleared unregisters the observer.
 */
package app.media;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import callbacks.IndexedCallback;

import com.pellania.musicjoiner.MainActivity;

import java.util.ArrayList;

public final class SongQueryViewModel extends AndroidViewModel {
   public static final String[] PROJECTION;
   /**
    * Receives each finished list from LoadSongsContinuation, which throws if this is still null.
    */
   public MutableLiveData songs;
   public ContentChangeObserver observer;
   /**
    * The two source codes that queryMedia compares against. Only internalSource selects the
    * internal volume; any other value queries external audio.
    */
   public final int externalSource = 1;
   public final int internalSource = 2;
   /**
    * 0 to 3 keep ringtones, music, alarms or notifications. 4 and 5 keep names ending in mp3 or
    * m4a. 6 and any other value apply no filter.
    */
   public int filterMode = 6;
   public String searchText = "";

   static {
      Uri createdUri = MainActivity.createdAudioUri;
      PROJECTION = new String[]{"_id", MainActivity.displayNameColumn, "_data", "artist", "album", "is_ringtone", "is_music", "is_alarm", "is_notification"};
   }

   public SongQueryViewModel(Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
   }

   /**
    * Appends one SongEntry per row to songs, in cursor order, and marks every entry with the given
    * external flag.
    */
   public static final void readSongs(SongQueryViewModel viewModel, Cursor cursor, ArrayList songs, boolean external) {
      while(cursor.moveToNext()) {
         String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
         // Rows without a file path are skipped.
         if (path == null) {
            continue;
         }

         int titleIndex = cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn);
         String title;
         // The display name loses its last extension: "Track.01.mp3" becomes "Track.01", and
         // "README" stays whole. A null name gives "".
         if ((cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex)) != null) {
            title = cursor.getString(titleIndex);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            // cut the name off at the dot
            int dotIndex = title.lastIndexOf(".");
            if (dotIndex != -1) {
               title = title.substring(0, dotIndex);
               Intrinsics.checkNotNullExpressionValue(title, "substring(...)");
            }
         } else {
            title = "";
         }

         int artistIndex = cursor.getColumnIndexOrThrow("artist");
         String artistValue;
         if (cursor.isNull(artistIndex)) {
            artistValue = null;
         } else {
            artistValue = cursor.getString(artistIndex);
         }

         // MediaStore's "<unknown>" placeholder and null both become "", and the album column
         // below is handled the same way.
         String artist = artistValue != null && !artistValue.equals("<unknown>") ? artistValue : "";
         int albumIndex = cursor.getColumnIndexOrThrow("album");
         String albumValue = null;
         if (!cursor.isNull(albumIndex)) {
            albumValue = cursor.getString(albumIndex);
         }

         String album = albumValue != null && !albumValue.equals("<unknown>") ? albumValue : "";
         // The flag columns are integers; any value above 0 counts as set.
         boolean isRingtone = cursor.getInt(cursor.getColumnIndexOrThrow("is_ringtone")) > 0;
         cursor.getInt(cursor.getColumnIndexOrThrow("is_music"));
         boolean isAlarm = cursor.getInt(cursor.getColumnIndexOrThrow("is_alarm")) > 0;
         boolean isNotification = cursor.getInt(cursor.getColumnIndexOrThrow("is_notification")) > 0;
         long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
         songs.add(new SongEntry(path, title, id, artist, album, isRingtone, isAlarm, isNotification, external));
      }

   }

   /**
    * Returns the cursor from ContentResolver.query, which may be null; LoadSongsContinuation skips
    * a null cursor.
    */
   public static final Cursor queryMedia(SongQueryViewModel viewModel, int source) {
      Uri uri;
      if (source == viewModel.internalSource) {
         uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
         Intrinsics.checkNotNullExpressionValue(uri, "INTERNAL_CONTENT_URI");
      } else {
         uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
      }

      ArrayList selectionArgs = new ArrayList();
      String selection;
      if (viewModel.searchText.length() > 0) {
         // Wraps the text for a substring match, so "rock" becomes "%rock%". A % or _ typed by the
         // user acts as a LIKE wildcard.
         String pattern = "%" + viewModel.searchText + "%";
         String displayNameClause;
         // Above API level 28, the display name is searched too, and it gets its own argument
         // below.
         if (Build.VERSION.SDK_INT > 28) {
            displayNameClause = "(_display_name LIKE ?) OR ";
         } else {
            displayNameClause = "";
         }

         // On API 29 and later this gives four placeholders; on older versions it gives three.
         selection = "(" + displayNameClause + " (TITLE LIKE ?) OR (ARTIST LIKE ?) OR (ALBUM LIKE ?))";
         // Adds the extra argument only with the display-name clause, so arguments and
         // placeholders stay in step.
         if (displayNameClause.length() > 0) {
            selectionArgs.add(pattern);
         }

         selectionArgs.add(pattern);
         selectionArgs.add(pattern);
         selectionArgs.add(pattern);
      } else {
         int mode = viewModel.filterMode;
         boolean clearArgs = false;
         if (mode == 4) {
            selection = "(_DATA LIKE ?)";
            // Above API level 28 the match is on the display name instead of the _data path.
            // "%mp3" matches any value that ends in mp3.
            if (Build.VERSION.SDK_INT > 28) {
               selection = "(_display_name LIKE ?)";
            }

            selectionArgs.add("%mp3");
         } else if (mode == 5) {
            selection = "(_DATA LIKE ?)";
            if (Build.VERSION.SDK_INT > 28) {
               selection = "(_display_name LIKE ?)";
            }

            selectionArgs.add("%m4a");
         } else if (mode == 6) {
            selection = null;
            clearArgs = true;
         } else if (mode == 0) {
            selection = "(IS_RINGTONE == 1)";
         } else if (mode == 1) {
            selection = "(IS_MUSIC == 1)";
         } else if (mode == 2) {
            selection = "(IS_ALARM == 1)";
         } else if (mode == 3) {
            selection = "(IS_NOTIFICATION == 1)";
         } else {
            selection = null;
            clearArgs = true;
         }

         // Modes with no selection drop all arguments, so no stray argument goes with a null
         // selection.
         if (clearArgs) {
            selectionArgs.clear();
         }
      }

      // No arguments become null. Modes 0 to 3, for example, have a selection but no placeholders.
      String[] args = selectionArgs.isEmpty() ? null : (String[])selectionArgs.toArray(new String[0]);
      ContentResolver resolver = viewModel.getApplication().getContentResolver();
      // Each source's rows come back in ascending display-name order.
      String sortOrder = MainActivity.displayNameColumn + " ASC";
      return resolver.query(uri, PROJECTION, selection, args, sortOrder);
   }

   @Override
   public final void onCleared() {
      if (this.observer != null) {
         ContentResolver resolver = this.getApplication().getContentResolver();
         ContentChangeObserver contentObserver = this.observer;
         Intrinsics.checkNotNull(contentObserver);
         resolver.unregisterContentObserver(contentObserver);
      }

   }

   /**
    * Registers the observer only on the first call. Each call then starts a new load with the
    * current searchText and filterMode.
    */
   public final void loadSongs() {
      if (this.observer == null) {
         ContentResolver resolver = this.getApplication().getContentResolver();
         Intrinsics.checkNotNull(resolver);
         Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
         IndexedCallback callback = new IndexedCallback(this, 12);
         Handler handler = new Handler(Looper.getMainLooper());
         ContentChangeObserver contentObserver = new ContentChangeObserver(callback, handler, 1);
         resolver.registerContentObserver(uri, true, contentObserver);
         this.observer = contentObserver;
      }

      BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadSongsContinuation(this, null));
   }
}
