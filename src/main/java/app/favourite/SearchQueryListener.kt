/*
 * Passes a submitted query to the background list adapter's CategoryFilter; text changes while
 * typing are ignored.
 */
package app.favourite

import androidx.appcompat.widget.SearchView

class SearchQueryListener(val fragment: BackgroundFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String): Boolean {
        // templateAdapter stays uninitialised until the first successful load, so submitting
        // earlier does nothing.
        if (fragment.isTemplateAdapterInitialized) {
            fragment.templateAdapter.notifyDataSetChanged()
            fragment.templateAdapter.CategoryFilter()
                .filter(query)
        }
        // Returning false lets SearchView run its default submit action.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }
}
