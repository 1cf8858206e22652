/*
 * Deletes the files of selected saved items, then switches to the main thread to reset the list.
 */
package app.adapter

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeleteSelectedCoroutine(private val adapter: SavedItemsAdapter) {

    suspend fun run() {

        // The one-second pause comes before any file is touched.
        delay(1000)

        for (item in adapter.items) {
            if (item.selected) {
                // Files that are already missing are skipped. The result of `delete` is ignored,
                // and the entries stay in `items`.
                val file = File(item.path)
                if (file.exists()) {
                    file.delete()
                }
            }
        }

        // The UI reset touches the adapter and views, so it runs on Main no matter which
        // dispatcher ran the deletion.
        withContext(Dispatchers.Main) {
            DeleteCompletedCoroutine(adapter).run()
        }
    }
}
