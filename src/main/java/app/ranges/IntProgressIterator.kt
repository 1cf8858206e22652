/*
 * Yields ints from first by step until it returns last, which must be reached exactly. For
 * example, first 1, last 7, step 3 gives 1, 4, 7.
 */
package app.ranges

import app.collections.IntIterator

class IntProgressIterator(first: Int, private val last: Int, private val step: Int) : IntIterator() {
    private var hasMore = if (step > 0) first <= last else first >= last
    private var next = if (hasMore) first else last

    override fun hasNext() = hasMore

    override fun nextInt() : Int {
        val value = next
        // Reaching the last element ends the iteration instead of stepping past it
        if (value == last) {
            // Reached when the range was empty from the start or is already finished.
            if (!hasMore) throw kotlin.NoSuchElementException()
            hasMore = false
        }
        else {
            next += step
        }
        return value
    }
}
