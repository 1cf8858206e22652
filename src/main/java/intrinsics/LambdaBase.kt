/*
 * Serializable base for function objects. It records the arity passed by subclasses and renders
 * toString through ReflectionHolder's factory.
 */
package intrinsics

import java.io.Serializable

abstract class LambdaBase<R>(
        override val arity: Int
) : IntFunction<R>, Serializable {

    override fun toString(): String = ReflectionHolder.factory.renderLambdaToString(this)
}
