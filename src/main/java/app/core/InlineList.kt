/*
 * Collects elements without allocating a list until a second element arrives; plus returns a new
 * wrapper each time, so callers must keep its result.
 */
package app.core

// Holds nothing, a single element, or an ArrayList of elements
@JvmInline
value class InlineList<E>(private val holder: Any? = null) {
    @Suppress("UNCHECKED_CAST")
    operator fun plus(element: E): InlineList<E> =
        when (holder) {
            null -> InlineList(element)
            is ArrayList<*> -> {
                (holder as ArrayList<E>).add(element)
                InlineList(holder)
            }
            else -> {
                val newList = ArrayList<E>(4)
                newList.add(holder as E)
                newList.add(element)
                InlineList(newList)
            }
        }
}
