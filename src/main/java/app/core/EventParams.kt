/*
 * Collects user properties in insertion order; each setter returns this for chaining, and setting
 * a key again replaces its value.
 */
package app.core

/** User properties to send together (EventTracker.track). */
class EventParams {
    private val values = LinkedHashMap<String, Any?>()

    fun setLong(key: String, value: Long): EventParams = apply { values[key] = value }

    fun setString(key: String, value: String?): EventParams = apply { values[key] = value }

    fun toMap(): Map<String, Any?> = values
}
