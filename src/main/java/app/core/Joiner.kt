package app.core

/** Joins the non-empty parts of a summary line. */
object Joiner {
    fun join(parts: Iterable<String?>, separator: String = ", "): String =
        parts.filter { !it.isNullOrEmpty() }.joinToString(separator)
}
