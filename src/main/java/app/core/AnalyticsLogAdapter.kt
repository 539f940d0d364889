package app.core

/** Writes what the analytics client sends, and its failures, to the app's log. */
class AnalyticsLogAdapter(private val logger: Logger2) {
    fun event(project: String, name: String, properties: Any?) {
        logger.debug("Analytics", "$project: $name${if (properties != null) " $properties" else ""}")
    }

    fun error(message: String, e: Throwable?) {
        logger.error("Analytics", message, e)
    }
}
