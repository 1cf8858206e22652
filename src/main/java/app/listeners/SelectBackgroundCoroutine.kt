/*
 * Suspendable wrapper that hands the given activity to the static background loader on
 * SelectBackgroundActivity.
 */
package app.listeners

import com.drabelix.maker.greetingcard.design.creator.SelectBackgroundActivity

class SelectBackgroundCoroutine(val activity: SelectBackgroundActivity) {
    suspend operator fun invoke() {
        SelectBackgroundActivity.loadBackgrounds(activity)
    }
}
