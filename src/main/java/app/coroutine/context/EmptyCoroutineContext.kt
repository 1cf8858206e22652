/*
 * Context with no elements: lookups return null, fold returns the initial value, and removing a
 * key returns the object itself.
 */
package app.coroutine.context

import java.io.Serializable

public object EmptyCoroutineContext : CoroutineContext, Serializable {

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override fun hashCode(): Int = 0

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    /**
     * The empty context is the identity for plus, so the argument is returned as it is.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = context

    override fun toString(): String ="EmptyCoroutineContext"
}
