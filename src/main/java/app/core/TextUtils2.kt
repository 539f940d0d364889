/*
 * Exposes Kotlin's isNullOrBlank and isNullOrEmpty as static methods for Java callers.
 */
package app.core

/** Null-safe text checks. */
object TextUtils2 {
    val instance = this

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
