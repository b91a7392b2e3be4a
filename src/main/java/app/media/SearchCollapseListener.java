/*
 * Keeps the search action and the contextual menu apart: expanding search hides a shown contextual
 * menu, and collapsing it empties the query. Both handlers return true so the item expands and
 * collapses as asked.
 */
package app.media;

import android.view.MenuItem;
import android.widget.SearchView;

import com.pellania.musicjoiner.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchCollapseListener implements MenuItem.OnActionExpandListener {
    public final MainActivity mainActivity;
    public final SearchView searchView;

    public SearchCollapseListener(MainActivity mainActivity, SearchView searchView) {
        this.mainActivity = mainActivity;
        this.searchView = searchView;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // The empty query is not submitted, but it still reaches the query text listener as a text
        // change.
        this.searchView.setQuery("", false);
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity.isContextualMenuShown()) {
            mainActivity.hideContextualMenu();
        }
        return true;
    }
}
