/*
 * When invoked, makes the owning app's container notify the callbacks on its root scope.
 */
package di

import function.Function0
import intrinsics.LambdaBase

class ReloadAction(val owner: KoinApp) : LambdaBase<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.container.notifyCallbacks()
    }
}
