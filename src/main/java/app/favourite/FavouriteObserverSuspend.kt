package app.favourite

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads favourites on the caller's dispatcher, then switches to Main because loadSuperHeroes
 * touches views.
 */
internal suspend fun FavouriteObserverSuspend(fragment: FavouriteFragment) {
    val viewModel: FavouriteViewModel = fragment.viewModelOf()
    fragment.favouriteItems = viewModel.getFavourites()
    withContext(Dispatchers.Main) {
        fragment.favouriteItems?.isEmpty()
        fragment.getBaseActivity()
        fragment.loadSuperHeroes()
    }
}
