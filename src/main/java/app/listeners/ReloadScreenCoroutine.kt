/*
 * Waits 700 ms, restores the editor's saved text stickers on the main thread, then clears the
 * activity's sticker lock flag.
 */
package app.listeners

import com.drabelix.maker.greetingcard.design.creator.EditorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ReloadScreenCoroutine(val activity: EditorActivity) {
    suspend operator fun invoke() {
        delay(700L)
        withContext(Dispatchers.Main) {
            StickerRestoreCoroutine(activity).invoke()
        }
        activity.isStickerLocked = false
    }
}
