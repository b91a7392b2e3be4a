/*
 * Coroutine body that SongQueryViewModel.loadSongs launches on the IO dispatcher. It queries both
 * audio sources through queryMedia and reads every row into one new list with readSongs. It then
 * posts that list to the view model's songs LiveData.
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

import android.database.Cursor;

import java.util.ArrayList;

public final class LoadSongsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final SongQueryViewModel owner;

   public LoadSongsContinuation(SongQueryViewModel owner, Continuation completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadSongsContinuation(this.owner, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a fresh instance and runs its body at once, returning Unit.
      LoadSongsContinuation continuation = (LoadSongsContinuation)this.create((CoroutineScope)scope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      continuation.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      ArrayList songs = new ArrayList();
      SongQueryViewModel viewModel = this.owner;
      // queryMedia passes on what ContentResolver.query returns, which can be null; a null cursor
      // just contributes no rows.
      Cursor internalCursor = SongQueryViewModel.queryMedia(viewModel, viewModel.internalSource);
      Cursor externalCursor = SongQueryViewModel.queryMedia(viewModel, viewModel.externalSource);
      if (externalCursor != null) {
         // External rows are added before internal ones. Each group keeps the display-name order
         // of its own query.
         SongQueryViewModel.readSongs(viewModel, externalCursor, songs, true);
      }

      if (internalCursor != null) {
         SongQueryViewModel.readSongs(viewModel, internalCursor, songs, false);
      }

      MutableLiveData liveData = viewModel.songs;
      // Throws if the view model's songs field is null. postValue hands the list to the main
      // thread, since this runs on an IO thread.
      Intrinsics.checkNotNull(liveData);
      liveData.postValue(songs);
      return Unit.INSTANCE;
   }
}
