/*
 * One-argument callback for the song picker screen. Its kind, fixed at construction, selects one
 * of three int handlers: play a tapped song, switch the check button on or off, or apply a chosen
 * filter option. Each handler reads its state from the same ChooseSongFragment and returns Unit.
 */
package app.actions;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.util.AppHelpers;
import com.pellania.fragments.ChooseSongFragment;
import com.pellania.musicjoiner.MainActivity;
import com.pellania.musicjoiner.R;

import app.media.MediaItem;
import app.media.SongEntry;
import app.media.SongQueryViewModel;
import app.media.ChooseSongAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChooseSongSelectionLambda extends Lambda implements Function1 {
    public final int kind;
    public final ChooseSongFragment fragment;

    public ChooseSongSelectionLambda(ChooseSongFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public final Object invoke(Object arg) {
        // Every branch casts the argument to Number, so a non-numeric argument throws
        // ClassCastException.
        switch (kind) {
            case 0: {
                int position = ((Number) arg).intValue();
                ChooseSongFragment f = fragment;
                ChooseSongAdapter adapter = f.adapter;
                // adapter is a late-initialised property, and reading it before the fragment sets
                // it throws UninitializedPropertyAccessException.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // The position indexes the differ's current list, which is the list the adapter
                // shows, so it must be within that list's bounds or get throws.
                Object itemAt = adapter.differ.getCurrentList().get(position);
                Intrinsics.checkNotNullExpressionValue(itemAt, "get(...)");
                SongEntry selection = (SongEntry) itemAt;
                MainActivity mainActivity = f.getMainActivity();
                MediaItem songItem = MainActivity.toSongItem(selection);
                // The entry is first converted to a MediaItem and then played with the flag true.
                f.getMainActivity().playSong(songItem, true);
                return Unit.INSTANCE;
            }
            case 1: {
                int position = ((Number) arg).intValue();
                ChooseSongFragment f = fragment;
                // Any value above zero enables fabCheck, and zero or a negative value disables and
                // dims it; for example 3 enables it and 0 dims it.
                if (position > 0) {
                    FloatingActionButton fabCheck = f.binding.fabCheck;
                    Intrinsics.checkNotNullExpressionValue(fabCheck, "fabCheck");
                    AppHelpers.enableView(fabCheck);
                } else {
                    FloatingActionButton fabCheck = f.binding.fabCheck;
                    Intrinsics.checkNotNullExpressionValue(fabCheck, "fabCheck");
                    AppHelpers.disableAndDim(fabCheck);
                }
                return Unit.INSTANCE;
            }
            default: {
                int checkedId = ((Number) arg).intValue();
                ChooseSongFragment f = fragment;
                // filterOption7 gives keyState 0, filterOption5 gives 1, filterOption1 gives 2,
                // filterOption6 gives 3, filterOption4 gives 4, filterOption3 gives 5, and any
                // other id falls through to 6.
                if (checkedId == R.id.filterOption5) {
                    f.getMainActivity().keyState = 1;
                } else if (checkedId == R.id.filterOption7) {
                    f.getMainActivity().keyState = 0;
                } else if (checkedId == R.id.filterOption6) {
                    f.getMainActivity().keyState = 3;
                } else if (checkedId == R.id.filterOption1) {
                    f.getMainActivity().keyState = 2;
                } else if (checkedId == R.id.filterOption4) {
                    f.getMainActivity().keyState = 4;
                } else if (checkedId == R.id.filterOption3) {
                    f.getMainActivity().keyState = 5;
                } else {
                    f.getMainActivity().keyState = 6;
                }
                SongQueryViewModel songQueryViewModel = f.viewModel;
                // viewModel is late-initialised like adapter, and it throws here if not yet set.
                if (songQueryViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vm");
                    throw null;
                }
                // keyState is set first and then copied to filterMode before loadSongs, so the
                // reload uses the new mode; the same value is then stored under key_fst.
                songQueryViewModel.filterMode = f.getMainActivity().keyState;
                songQueryViewModel.loadSongs();
                AppHelpers.setIntPreference(f.getMainActivity(), f.getMainActivity().keyState, "key_fst");
                return Unit.INSTANCE;
            }
        }
    }
}
