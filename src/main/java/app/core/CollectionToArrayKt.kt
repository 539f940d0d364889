/*
 * Copies a collection's elements into an Object array, using the reported size only as a first
 * guess: if the iterator yields fewer elements the result is trimmed, and if it yields more the
 * buffer grows by about half each time it fills. toArrayInto follows the same loop but writes into
 * the caller's array when it is large enough. Both return the shared EMPTY_ARRAY or the caller's
 * array when nothing is read.
 */
package app.core

import java.util.Arrays

/**
 * The loop stops as soon as the iterator runs out, so a collection that shrinks during the copy
 * never leaves trailing nulls in the result.
 */
fun toObjectArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by half, capped just below the largest possible array size
                    var newSize = (next * 3 + 1) ushr 1
                    // A computed size no larger than next only appears once next*3+1 wraps past 32
                    // bits; for next = 4 the rule gives 13 ushr 1 = 6.
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // Trims to the count actually read: a size of 5 with only 3 elements from the
                    // iterator gives length 3.
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
    }
    return EMPTY_ARRAY
}

fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0
    if (size == 0) {
        if (array.size > 0) {
            // A null in the first slot marks the end of an empty result when the caller's array
            // has room.
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // reuse the given array when it is large enough
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // The new array keeps the runtime component type of the caller's array.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // The caller's array is longer than the elements written, so a null
                        // follows the last element to mark where they end.
                        array[next] = null
                        return array
                    }
                    return Arrays.copyOf(result, next)
                }
                index = next
            }
        }
        // The size was nonzero but the iterator gave nothing, so the result is handled as empty.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}

private val EMPTY_ARRAY: Array<Any?> = emptyArray<Any?>()
