/*
 * Finishes a deletion on the UI side: clears all selection state, redraws the list and tells the
 * listener that nothing is selected.
 */
package app.adapter

import app.listeners.AppUtils

class DeleteCompletedCoroutine(private val adapter: SavedItemsAdapter) {

    fun run() {

        AppUtils.showToast(adapter.context, "Successfully Deleted")

        // The listener hears zero before the flags are cleared. The call at the end repeats it
        // with the count after the reset.
        adapter.listener.onItemsChanged(0, false)
        adapter.notifyDataSetChanged()

        for (item in adapter.items) {
            item.selected = false
        }

        adapter.selectedCount = 0

        // Only this second refresh is guarded. A failure shows a toast instead of crashing.
        try {
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            AppUtils.showToast(adapter.context, "Something went wrong, But Don't Worry ")
        }

        adapter.listener.onItemsChanged(adapter.selectedCount, false)
    }
}
