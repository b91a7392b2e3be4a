package app.media;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * Builds the full song list off the caller and hands it to the view model's songs.
 */
public final class LoadSongsContinuation extends D3.f_2 implements J3.p_2 {
   public final SongQueryViewModel owner;

   public LoadSongsContinuation(SongQueryViewModel owner, B3.d_2 completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final B3.d_2 f(Object value, B3.d_2 completion) {
      return new LoadSongsContinuation(this.owner, completion);
   }

   @Override
   public final Object h(Object scope, Object completion) {
      LoadSongsContinuation continuation = (LoadSongsContinuation)this.f((T3.s_2)scope, (B3.d_2)completion);
      y3.j_2 unit = y3.j_2.a;
      continuation.j(unit);
      return unit;
   }

   /**
    * External entries come before internal ones in the list. A null cursor is skipped, so a failed
    * query still publishes a possibly empty list.
    */
   @Override
   public final Object j(Object result) {
      a.a_2.C(result);
      ArrayList songs = new ArrayList();
      SongQueryViewModel viewModel = this.owner;
      Cursor internalCursor = SongQueryViewModel.queryMedia(viewModel, viewModel.internalSource);
      Cursor externalCursor = SongQueryViewModel.queryMedia(viewModel, viewModel.externalSource);
      if (externalCursor != null) {
         SongQueryViewModel.readSongs(viewModel, externalCursor, songs, true);
      }

      if (internalCursor != null) {
         SongQueryViewModel.readSongs(viewModel, internalCursor, songs, false);
      }

      androidx.lifecycle.F_2 liveData = viewModel.songs;
      K3.j_2.c(liveData);
      liveData.i(songs);
      return y3.j_2.a;
   }
}
