package app.coroutine.context

import app.coroutine.context.CoroutineContext.Element
import app.coroutine.context.CoroutineContext.Key

/**
 * Key for a context element whose type [E] is a subclass of the base element type [B].
 *
 * @param baseKey the key of the base element type [B].
 * @param safeCast a downcasting function from [Element] to the element type [E] of this key.
 */
abstract class AbstractKey<B : Element, E : B>(
    baseKey: Key<B>,
    private val safeCast: (Element) -> E?
) : Key<E> {

    // the key at the top of the chain of base keys, resolved once on construction
    val topKey: Key<*> = if (baseKey is AbstractKey<*, *>) baseKey.topKey else baseKey

}
