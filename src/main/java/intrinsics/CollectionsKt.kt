/*
 * Copies a collection into object arrays while tolerating a size that is out of date by the time
 * iteration runs. Both functions allocate from the reported size. When the array fills while the
 * iterator still has elements, they grow it by about half. If iteration ends early, they trim the
 * array or null-terminate it.
 */
package intrinsics

/**
 * Returns a new array holding exactly the elements iterated, or the shared EMPTY_ARRAY when the
 * size is zero or the iterator is empty from the start.
 */
fun Collection<*>.toObjectArray(): Array<Any?> {
    val size = size
    if (size == 0) return EMPTY_ARRAY
    val iterator = iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Growth is about one and a half times: i = 10 gives 31 ushr 1 = 15.
            var newSize = (i * 3 + 1) ushr 1

            // fall back to MAX_ARRAY_SIZE if the grown size overflowed
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }

            result = result.copyOf(newSize)
        } else {
            // The iterator ran out before the array was full, so the result is trimmed to the i
            // elements written.
            if (!iterator.hasNext()) return result.copyOf(i)
        }
    }
}

/**
 * Fills the caller's array when it is large enough. Otherwise it fills a new array of the same
 * component type sized to the collection.
 */
fun Collection<*>.toTypedArrayInto(array: Array<Any?>): Array<Any?> {
    val size = size
    if (size == 0) {
        if (array.isNotEmpty()) {
            // For an empty collection, a non-empty caller array gets null in slot 0 and is
            // returned. An empty caller array is returned unchanged.
            array[0] = null
        }
        return array
    }

    val iterator = iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    // a larger array keeps the component type of the given one
    var resultArray: Array<Any?> =
        if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

    var i = 0
    while (true) {
        resultArray[i++] = iterator.next()
        if (i >= resultArray.size) {
            if (!iterator.hasNext()) return resultArray
            var newSize = (i * 3 + 1) ushr 1

            // fall back to MAX_ARRAY_SIZE if the grown size overflowed
            if (newSize <= i) {
                if (i >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                newSize = MAX_ARRAY_SIZE
            }

            resultArray = resultArray.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                // Only the caller's own array is null-terminated after the last element. A grown
                // or newly created array is trimmed to length i instead.
                return if (resultArray === array) {
                    array[i] = null // null-terminate
                    array
                } else {
                    resultArray.copyOf(i)
                }
            }
        }
    }
}

val EMPTY_ARRAY: Array<Any?> = Array<Any?>(0) {}

/**
 * Upper bound for grown arrays, just below Int.MAX_VALUE.
 */
private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 2
