/*
 * Returns the Context captured at construction on every call and ignores the scope and instance
 * context arguments. Arity 2 matches its two parameters.
 */
package app

import android.content.Context
import function.BinaryFunction
import instance.InstanceContext
import intrinsics.LambdaBase
import scope.Scope

class ContextFunction(val context: Context) : LambdaBase<Context>(2), BinaryFunction<Scope, InstanceContext, Context> {
    override fun invoke(p1: Scope, p2: InstanceContext): Context {
        return context
    }
}
