/*
 * Defines a key-indexed set of elements in which a single Element is itself a one-entry context.
 * plus merges contexts through CombineOp.
 */
package app.coroutine.context

public interface CoroutineContext {

    public interface Element : CoroutineContext {
        public val key : Key<*>

        /**
         * An element answers only for its own key and returns itself cast to the requested type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <E : Element> get(key: Key<E>): E? = if (this.key == key) this as E else null

        @Suppress("UNCHECKED_CAST")
        override fun <R> fold(initial: R, operation: (R, Element) -> R): R = operation(initial, this)

        override fun minusKey(key: Key<*>): CoroutineContext = if (this.key == key) EmptyCoroutineContext else this

    }
    public interface Key<E: Element>

    public operator fun <E : Element> get(key: Key<E>): E?

    public fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Adding the empty context returns this unchanged. Otherwise each incoming element is folded
     * in.
     */
    public operator fun plus(context: CoroutineContext): CoroutineContext =
        if (context === EmptyCoroutineContext) this else
            context.fold(this, CombineOp)

    public fun minusKey(key: Key<*>): CoroutineContext
}
