/*
 * Wraps a sequence as an Iterable, so each iterator() call asks the sequence for a new iterator.
 */
package app.util

class SequenceIterable<T>(private val sequence: Sequence<T>) : Iterable<T> {

    override fun iterator(): Iterator<T> = sequence.iterator()
}
