package app.util

public class TransformingSequence<T, R>
/**
 * Creates a sequence which returns the results of calling the given [transform] function
 * on each element of the given [source].
 */ constructor(
    private val source: Sequence<T>,
    private val transform: (T) -> R
) : Sequence<R> {

    /**
     * Lazy: each iterator opens its own source iterator, and transform runs once per next() call,
     * never ahead.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = source.iterator()
        override fun next(): R {
            return transform(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

    }
}
