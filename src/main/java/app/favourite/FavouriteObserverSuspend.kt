package app.favourite

import dao.FavTemplateDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads favourites on the caller's dispatcher, then switches to Main because loadCategories
 * touches views.
 */
internal suspend fun FavouriteObserverSuspend(fragment: FavouriteFragment) {
    val viewModel: FavTemplateDao = fragment.viewModel
    fragment.favouriteItems = viewModel.getAll()
    withContext(Dispatchers.Main) {
        fragment.favouriteItems?.isEmpty()
        fragment.baseActivity
        fragment.loadCategories()
    }
}
