/*
 * Waits two seconds, then calls AppUtils.dismissLoader.
 */
package app.favourite

import app.listeners.AppUtils
import kotlinx.coroutines.delay

internal suspend fun ProgressDialogDelaySuspend() {
    delay(2000L)
    AppUtils.dismissLoader()
}
