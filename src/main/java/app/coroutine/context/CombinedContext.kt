/*
 * Stores a context as a left-leaning chain. Each node holds the earlier context on the left and
 * the last-added element on the right, so the innermost left is a single element. Lookups walk
 * from right to left, and fold visits elements from left to right. plus feeds each incoming
 * element through CombineOp, which keeps keys unique.
 */
package app.coroutine.context

import app.coroutine.context.CoroutineContext.Element
import app.coroutine.context.CoroutineContext.Key
import java.io.Serializable

/**
 * 由左侧 [CoroutineContext] 与一个 [CoroutineContext.Element] 合并成的 [CoroutineContext]
 */
internal class CombinedContext(
    private val left: CoroutineContext,
    private val element: Element
) : CoroutineContext, Serializable {

    /**
     * Counts elements by following left links, starting at 2 because every node holds its own
     * element plus at least one element on the left.
     */
    fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    override fun <E : Element> get(key: Key<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: Key<*>): CoroutineContext {
        // Keys are unique in the chain, so a match here means the left side can be returned as it
        // is.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returns the same node when nothing was removed, so no new node is built.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(newLeft, element)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext = if (context === EmptyCoroutineContext) {
        this
    } else {
        context.fold<CoroutineContext>(this, CombineOp)
    }

    override fun toString(): String = "[" + fold("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"

    /**
     * Summing the element hashes makes the result independent of order, which fits equals
     * comparing elements by key lookup rather than by position.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        if (other.size() != size()) return false
        var cur = this
        while (true) {
            val ele0 = other[cur.element.key]
            if (ele0 != cur.element) return false
            val nextLeft = cur.left as? CombinedContext ?: break
            cur = nextLeft
        }
        val last = cur.left as Element
        return other.get((last.key)) == last
    }

}
