/*
 * Exposes device audio through LiveData. loadSongs registers one content observer on external
 * audio and launches AudioLoadTask on the IO dispatcher. The song getters read the list held in
 * songsLiveData. requestDelete and requestWrite build MediaStore consent requests and post their
 * IntentSender, so an observer can launch the system dialog. onCleared unregisters the observer
 * that loadSongs registered. getSongs and getCurrentSong throw unless songsLiveData holds a list;
 * getSongCount returns 0 instead.
 */
package app.media;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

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

public final class MediaAccessViewModel extends AndroidViewModel {
   /**
    * Columns _id, display name, artist and _data, the ones MediaItem.fromCursor reads from each
    * row.
    */
   public static final String[] PROJECTION = new String[]{"_id", MainActivity.displayNameColumn, "artist", "_data"};
   public static final Object LOCK = new Object();
   public final MutableLiveData accessGranted = new MutableLiveData(false);
   /**
    * Both request fields receive an IntentSender, posted from requestDelete and requestWrite.
    */
   public final MutableLiveData deleteRequest = new MutableLiveData();
   public final MutableLiveData writeRequest = new MutableLiveData();
   public ContentChangeObserver observer;
   /**
    * Starts empty, so setSearchQuery("") before any other query triggers no load.
    */
   public String searchQuery = "";
   public MutableLiveData songsLiveData;
   public int loadId;
   public boolean observing;
   /**
    * Index into the song list; getCurrentSong throws if it is outside 0 to size minus 1.
    */
   public int currentIndex;

   public MediaAccessViewModel(Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
   }

   @Override
   public final void onCleared() {
      // Only an observer registered by loadSongs exists to be removed.
      if (this.observer != null) {
         ContentResolver resolver = this.getApplication().getContentResolver();
         ContentChangeObserver contentObserver = this.observer;
         Intrinsics.checkNotNull(contentObserver);
         resolver.unregisterContentObserver(contentObserver);
      }

   }

   /**
    * MediaStore.createDeleteRequest exists from API level 30.
    */
   public final void requestDelete(ArrayList uris) {
      PendingIntent intent = MediaStore.createDeleteRequest(this.getApplication().getContentResolver(), uris);
      Intrinsics.checkNotNullExpressionValue(intent, "createDeleteRequest(...)");
      this.deleteRequest.postValue(intent.getIntentSender());
   }

   public final List getSongs() {
      LiveData liveData = this.songsLiveData;
      Intrinsics.checkNotNull(liveData);
      Object songs = liveData.getValue();
      Intrinsics.checkNotNull(songs);
      return (List)songs;
   }

   public final MediaItem getCurrentSong() {
      LiveData liveData = this.songsLiveData;
      Intrinsics.checkNotNull(liveData);
      Object songs = liveData.getValue();
      Intrinsics.checkNotNull(songs);
      return (MediaItem)((List)songs).get(this.currentIndex);
   }

   public final int getSongCount() {
      LiveData liveData = this.songsLiveData;
      List songs = liveData != null ? (List)liveData.getValue() : null;
      Object count;
      // With no LiveData or no list yet the count is 0; with a list of 7 songs it is 7.
      if (songs == null) {
         count = 0;
      } else {
         count = this.getSongs().size();
      }

      return (Integer)count;
   }

   public final void loadSongs() {
      // The observer is registered once per view model, on the first load. Its true flag also
      // reports changes under child URIs of the external audio collection.
      if (this.observer == null) {
         ContentResolver resolver = this.getApplication().getContentResolver();
         Intrinsics.checkNotNull(resolver);
         Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
         Intrinsics.checkNotNullExpressionValue(uri, "EXTERNAL_CONTENT_URI");
         IndexedCallback callback = new IndexedCallback(this, 11);
         // A main-looper Handler makes the observer's change events arrive on the main thread.
         Handler handler = new Handler(Looper.getMainLooper());
         ContentChangeObserver contentObserver = new ContentChangeObserver(callback, handler, 0);
         resolver.registerContentObserver(uri, true, contentObserver);
         this.observer = contentObserver;
      }

      // Each call launches a new load task; nothing here cancels one already running.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new AudioLoadTask(this, null));
   }

   public final void setSearchQuery(String query) {
      // Reloads only when the text changes. A null query throws here.
      if (!query.equals(this.searchQuery)) {
         this.searchQuery = query;
         this.loadSongs();
      }

   }

   /**
    * Wraps the single Uri in a list, because createWriteRequest (API level 30) takes a collection.
    */
   public final void requestWrite(Uri uri) {
      ContentResolver resolver = this.getApplication().getContentResolver();
      ArrayList<Uri> uris = new ArrayList<>(1);
      uris.add(uri);
      PendingIntent intent = MediaStore.createWriteRequest(resolver, uris);
      Intrinsics.checkNotNullExpressionValue(intent, "createWriteRequest(...)");
      this.writeRequest.postValue(intent.getIntentSender());
   }
}
