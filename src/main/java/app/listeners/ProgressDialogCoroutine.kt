/*
 * Suspends for the given number of milliseconds without blocking the thread, then dismisses the
 * loader through AppUtils.
 */
package app.listeners

import kotlinx.coroutines.delay

suspend fun progressDialogCoroutine(delayMillis: Long) {
    delay(delayMillis)
    AppUtils.dismissLoader()
}
