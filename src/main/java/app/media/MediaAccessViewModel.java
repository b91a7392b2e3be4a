package app.media;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import callbacks.IndexedCallback;

import com.pellania.musicjoiner.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the audio list from the external volume and turns delete and write requests into
 * IntentSenders for the UI to launch.
 */
public final class MediaAccessViewModel extends androidx.lifecycle.a_2 {
   public static final String[] PROJECTION = new String[]{"_id", MainActivity.displayNameColumn, "artist", "_data"};
   public static final Object LOCK = new Object();
   public final androidx.lifecycle.I_2 accessGranted = new androidx.lifecycle.I_2(false);
   public final androidx.lifecycle.I_2 deleteRequest = new androidx.lifecycle.I_2();
   public final androidx.lifecycle.I_2 writeRequest = new androidx.lifecycle.I_2();
   public ContentChangeObserver observer;
   public String searchQuery = "";
   public androidx.lifecycle.I_2 songsLiveData;
   public int loadId;
   public boolean observing;
   public int currentIndex;

   public MediaAccessViewModel(Application application) {
      super(application);
      K3.j_2.f(application, "application");
   }

   @Override
   public final void b() {
      if (this.observer != null) {
         ContentResolver resolver = this.d().getContentResolver();
         ContentChangeObserver contentObserver = this.observer;
         K3.j_2.c(contentObserver);
         resolver.unregisterContentObserver(contentObserver);
      }

   }

   /**
    * MediaStore.createDeleteRequest needs API 30 or later. The user confirms the deletion in the
    * system dialog, so nothing is removed until the sender is launched.
    */
   public final void requestDelete(ArrayList uris) {
      PendingIntent intent = MediaStore.createDeleteRequest(this.d().getContentResolver(), uris);
      K3.j_2.e(intent, "createDeleteRequest(...)");
      this.deleteRequest.i(intent.getIntentSender());
   }

   public final List getSongs() {
      androidx.lifecycle.F_2 liveData = this.songsLiveData;
      K3.j_2.c(liveData);
      Object songs = liveData.d();
      K3.j_2.c(songs);
      return (List)songs;
   }

   /**
    * currentIndex must lie inside the current list, or List.get throws IndexOutOfBoundsException.
    */
   public final MediaItem getCurrentSong() {
      androidx.lifecycle.F_2 liveData = this.songsLiveData;
      K3.j_2.c(liveData);
      Object songs = liveData.d();
      K3.j_2.c(songs);
      return (MediaItem)((List)songs).get(this.currentIndex);
   }

   /**
    * Returns 0 before the first load or while there is no value, so it can be called before
    * loadSongs.
    */
   public final int getSongCount() {
      androidx.lifecycle.F_2 liveData = this.songsLiveData;
      List songs = liveData != null ? (List)liveData.d() : null;
      Object count;
      if (songs == null) {
         count = 0;
      } else {
         count = this.getSongs().size();
      }

      return (Integer)count;
   }

   /**
    * The observer is registered only once. It watches every descendant of the external audio URI
    * and calls back on the main thread. Each call still starts a new load.
    */
   public final void loadSongs() {
      if (this.observer == null) {
         ContentResolver resolver = this.d().getContentResolver();
         K3.j_2.c(resolver);
         Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         K3.j_2.e(uri, "EXTERNAL_CONTENT_URI");
         IndexedCallback callback = new IndexedCallback(this, 11);
         Handler handler = new Handler(Looper.getMainLooper());
         ContentChangeObserver contentObserver = new ContentChangeObserver(callback, handler, 0);
         resolver.registerContentObserver(uri, true, contentObserver);
         this.observer = contentObserver;
      }

      T3.u_2.k(androidx.lifecycle.X_2.h(this), T3.C_2.b, new AudioLoadTask(this, null), 2);
   }

   /**
    * An equal query is a no-op and skips a reload. A null query throws on equals.
    */
   public final void setSearchQuery(String query) {
      if (!query.equals(this.searchQuery)) {
         this.searchQuery = query;
         this.loadSongs();
      }

   }

   /**
    * Wraps the single uri in a list because createWriteRequest takes a collection. Like delete, it
    * needs API 30 or later.
    */
   public final void requestWrite(Uri uri) {
      ContentResolver resolver = this.d().getContentResolver();
      ArrayList<Uri> uris = new ArrayList<>(1);
      uris.add(uri);
      PendingIntent intent = MediaStore.createWriteRequest(resolver, uris);
      K3.j_2.e(intent, "createWriteRequest(...)");
      this.writeRequest.i(intent.getIntentSender());
   }
}
