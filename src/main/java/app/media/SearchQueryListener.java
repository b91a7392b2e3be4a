/*
 * Passes each text change and submit to the current fragment's onSearchQuery. searchActive acts as
 * a one-shot skip: when it is set, the next callback is not forwarded, and every callback clears
 * it. Both handlers return false, so SearchView still does its default handling.
 */
package app.media;

import android.widget.SearchView;

import com.pellania.musicjoiner.MainActivity;

import app.actions.MainBaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity mainActivity;

    public SearchQueryListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        Intrinsics.checkNotNullParameter(newText, "newText");
        // Example: with searchActive true, the text changes to "ab". Nothing is forwarded and the
        // flag drops to false, so the next change is forwarded.
        if (!this.mainActivity.searchActive) {
            MainBaseFragment frag = this.mainActivity.currentFragment;
            if (frag != null) {
                frag.onSearchQuery(newText);
            }
        }
        this.mainActivity.searchActive = false;
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        if (!this.mainActivity.searchActive) {
            MainBaseFragment frag = this.mainActivity.currentFragment;
            if (frag != null) {
                frag.onSearchQuery(query);
            }
        }
        this.mainActivity.searchActive = false;
        return false;
    }
}
