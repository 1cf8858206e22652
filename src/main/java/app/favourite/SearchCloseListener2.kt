/*
 * When the search view closes, restores the title and, only while offline, the pro animation icon.
 * Returning false lets SearchView still clear and collapse itself.
 */
package app.favourite

import android.view.View
import androidx.appcompat.widget.SearchView
import app.listeners.AppUtils

class SearchCloseListener2(private val fragment: FavouriteFragment) : SearchView.OnCloseListener
{
    override fun onClose(): Boolean
    {
        fragment.titleText.visibility = View.VISIBLE
        if (!AppUtils.isOnline(fragment.requireContext()))
            fragment.proAnimIcon.visibility = View.VISIBLE
        return false
    }
}
