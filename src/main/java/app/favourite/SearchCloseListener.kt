/*
 * Restores the fragment's title and, only for non-pro users, the premium icon when its search view
 * closes.
 */
package app.favourite

import android.view.View
import androidx.appcompat.widget.SearchView
import app.listeners.AppUtils

class SearchCloseListener(val fragment: BackgroundFragment) : SearchView.OnCloseListener {
    override fun onClose(): Boolean {
        fragment.titleText.visibility = View.VISIBLE
        if (!AppUtils.isProUser(fragment.requireContext())) {
            fragment.proAnimImage.visibility = View.VISIBLE
        }
        // Returning false lets SearchView still clear and collapse itself.
        return false
    }
}
