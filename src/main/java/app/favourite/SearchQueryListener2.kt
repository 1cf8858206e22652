/*
 * Filters the favourites template list as the user types by running templateAdapter's
 * CategoryFilter on each text change, and skips this while no adapter exists. Returning false
 * leaves submit and change handling to SearchView's defaults.
 */
package app.favourite

import androidx.appcompat.widget.SearchView

class SearchQueryListener2(private val fragment: FavouriteFragment) : SearchView.OnQueryTextListener
{
    override fun onQueryTextSubmit(query: String): Boolean
    {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean
    {
        if (fragment.templateAdapter != null)
        {
            val filter = fragment.templateAdapter!!.CategoryFilter()
            filter.filter(newText)
        }

        return false
    }
}
