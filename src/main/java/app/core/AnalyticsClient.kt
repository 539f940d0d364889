package app.core

import org.json.JSONObject

/** The product-analytics client: named events with JSON properties, and user properties. */
interface AnalyticsClient {
    fun logEvent(name: String, properties: JSONObject?, sync: Boolean)

    fun trackEvent(name: String, properties: JSONObject?, trackAb: Boolean)

    fun trackError(eventName: String, abFeatures: JSONObject?, sync: Boolean, gpsName: String?, errorMessage: String)

    fun setEnabled(enabled: Boolean)

    fun setUserId(id: String?)

    fun updateUserProperties(properties: Map<String, Any?>)

    fun isEnabled(): Boolean

    /** Logs a failure as an error event under [messageStr]: where ([logTag]), what was done and the error. */
    fun logError(logTag: String, messageStr: String, message: String, error: String, isInform: Boolean)

    /** The analytics session, sent with billing requests; null before one starts. */
    val sessionId: Long?
}
