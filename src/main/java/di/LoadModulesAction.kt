/*
 * A no-argument action that, when invoked, loads the captured modules into the owning app's
 * container.
 */
package di

import function.Function0
import intrinsics.LambdaBase
import module.Module

class LoadModulesAction(val owner: KoinApp, val modules: List<Module>) : LambdaBase<Unit>(0), Function0<Unit> {
    override fun invoke() {
        owner.loadModules(modules)
    }
}
