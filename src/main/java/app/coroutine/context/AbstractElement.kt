/*
 * Base for context elements that fix their key at construction.
 */
package app.coroutine.context

import app.coroutine.context.CoroutineContext.Element
import app.coroutine.context.CoroutineContext.Key

abstract class AbstractElement(override val key: Key<*>) : Element
