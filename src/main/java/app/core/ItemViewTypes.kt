package app.core

/** Row kinds of the OSAGO offer list. */
object ItemViewTypes {
    fun empty() = 0

    fun offer() = 1
}
