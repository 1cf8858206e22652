package app.favourite

import androidx.appcompat.widget.SearchView

class SearchQueryListener(val fragment: BackgroundFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(msg: String): Boolean {
        // The adapter exists only once templates have loaded, so earlier queries are ignored.
        if (fragment.isTemplateAdapterInitialized) {
            fragment.templateAdapter.notifyDataSetChanged()
            fragment.templateAdapter.CategoryFilter()
                .filter(msg)
        }
        return false
    }

    override fun onQueryTextChange(msg: String): Boolean {
        // Filtering runs only on submit, not while typing.
        return false
    }
}
