package app.favourite

import androidx.appcompat.widget.SearchView
import app.ads.BackgroundCategoryAdapter

class SearchQueryListener(val fragment: BackgroundFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(msg: String): Boolean {
        // The adapter exists only once templates have loaded, so earlier queries are ignored.
        if (fragment.isTemplateAdapterInitialized) {
            fragment.templateAdapter.notifyDataSetChanged()
            BackgroundCategoryAdapter.CategoryFilter(fragment.templateAdapter)
                .filter(msg)
        }
        return false
    }

    override fun onQueryTextChange(msg: String): Boolean {
        // Filtering runs only on submit, not while typing.
        return false
    }
}
