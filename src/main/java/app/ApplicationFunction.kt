/*
 * Returns the Context captured at construction, cast to Application, on every call. Both the scope
 * and instance context arguments are ignored.
 */
package app

import android.app.Application
import android.content.Context
import function.BinaryFunction
import instance.InstanceContext
import intrinsics.LambdaBase
import scope.Scope

class ApplicationFunction(val context : Context) : LambdaBase<Application>(2), BinaryFunction<Scope, InstanceContext, Application> {
    override fun invoke(p1: Scope, p2: InstanceContext): Application {
        // The cast throws ClassCastException if the stored context is not an Application.
        return  context as Application
    }
}
