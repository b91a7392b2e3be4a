package app.media

import android.view.MenuItem
import android.widget.SearchView

/**
 * Click listener of the toolbar's search item: opens the search field. It returns false, so the
 * item still expands its action view as usual.
 */
class SearchItemClickListener(private val searchView: SearchView) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        searchView.isIconified = false
        return false
    }
}
