/*
 * Holds one audio file, with its title, artist, path, MediaStore id and volume, and turns it into
 * Uris for sharing or playback. getMediaStoreUri gives a content Uri when the id is not -1, and a
 * file Uri otherwise. getShareUri prefers a file-based Uri when the path is readable.
 * getPlayableUri prefers the MediaStore Uri whenever there is an id. fromCursor builds an item
 * from a MediaStore row.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentUris;
import android.database.Cursor;

import com.pellania.musicjoiner.MainActivity;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import app.audio.MediaUtils;

import java.io.File;

public final class MediaItem {
   public boolean checked;
   public final String title;
   public final String artist;
   public String path;
   /**
    * -1 marks an item with no MediaStore row, so every Uri for it is built from path.
    */
   public final long mediaId;
   /**
    * Chooses the external or internal MediaStore audio collection in getMediaStoreUri.
    */
   public final boolean external;

   public MediaItem(String title, String artist, String path, long mediaId, boolean external) {
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(path, "path");
      this.title = title;
      this.artist = artist;
      this.path = path;
      this.mediaId = mediaId;
      this.external = external;
   }

   public final Uri getShareUri(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Uri uri;
      if (MediaUtils.canReadFile(context, new File(this.path))) {
         // Up to API level 23 a plain file Uri is returned.
         if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(new File(this.path));
         } else {
            try {
               // FileProvider throws when the file lies outside the provider's configured paths.
               // The MediaStore Uri is then used, which is still a file Uri when mediaId is -1.
               uri = FileProvider.getUriForFile(context, "com.pellania.musicjoiner.provider", new File(this.path));
            } catch (Exception e) {
               uri = this.getMediaStoreUri();
            }
         }

         Intrinsics.checkNotNull(uri);
      } else {
         // An unreadable path falls back to the MediaStore Uri.
         uri = this.getMediaStoreUri();
      }

      return uri;
   }

   public final Uri getPlayableUri(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      Uri uri;
      if (this.mediaId != -1L) {
         uri = this.getMediaStoreUri();
      } else if (MediaUtils.canReadFile(context, new File(this.path))) {
         uri = this.getShareUri(context);
      } else {
         uri = this.getMediaStoreUri();
      }

      return uri;
   }

   public final Uri getMediaStoreUri() {
      if (this.mediaId != -1L) {
         Uri baseUri;
         if (this.external) {
            baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         } else {
            baseUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
         }

         Uri uri = ContentUris.withAppendedId(baseUri, this.mediaId);
         Intrinsics.checkNotNull(uri);
         return uri;
      } else {
         Uri uri = Uri.fromFile(new File(this.path));
         Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
         return uri;
      }
   }
   /**
    * Builds an item from a MediaStore audio row read with MediaAccessViewModel.PROJECTION (_id, display
    * name, artist, _data): the title is the name without its extension and the extension goes in
    * artist, as for the files of the private folders. Rows without a path give null.
    */
   public static MediaItem fromCursor(Cursor cursor) {
      String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
      if (path == null) {
         return null;
      }
      long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
      String name = cursor.getString(cursor.getColumnIndexOrThrow(MainActivity.displayNameColumn));
      if (name == null) {
         name = new File(path).getName();
      }
      // Cuts only the last extension, so "song.live.mp3" gives the title "song.live", and a name
      // with no dot is kept whole.
      int dot = name.lastIndexOf('.');
      String title = dot == -1 ? name : name.substring(0, dot);
      // Text after the path's last dot, such as "mp3" for "/music/a.mp3". With no dot, lastIndexOf
      // gives -1 and the whole path is kept.
      String extension = path.substring(path.lastIndexOf('.') + 1);
      return new MediaItem(title, extension, path, id, true);
   }
}
