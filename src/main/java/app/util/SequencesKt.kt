/*
 * Turns an iterator into a sequence that can be iterated only once, since every pass would hand
 * out the same iterator.
 */
package app.util

public fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val sequence = object : Sequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence
    }
    return sequence.constrainOnce()
}
