package app.core

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

/**
 * The product-analytics client: each event goes to the primary project (and, when tracked for
 * A/B, to the secondary one) with the device, account and user properties; nothing is sent while
 * disabled (no consent).
 */
class AnalyticsClientImpl(
    context: Context,
    private val primaryId: String,
    private val secondaryId: String,
    private val deviceId: String,
    accountId: String?,
    private val log: AnalyticsLogAdapter,
) : AnalyticsClient {
    private val analytics = FirebaseAnalytics.getInstance(context)
    private val userProperties = LinkedHashMap<String, Any?>()
    private var enabled = true
    private var userId: String? = accountId

    init {
        analytics.setUserId(accountId)
    }

    private fun send(project: String, name: String, properties: JSONObject?) {
        if (!enabled) return
        log.event(project, name, properties)
        val params = Bundle()
        params.putString("project", project)
        params.putString("device_id", deviceId)
        userId?.let { params.putString("user_id", it) }
        properties?.keys()?.forEach { key -> params.putString(key, properties.opt(key)?.toString()) }
        analytics.logEvent(name, params)
    }

    override fun logEvent(name: String, properties: JSONObject?, sync: Boolean) {
        send(primaryId, name, properties)
    }

    override fun trackEvent(name: String, properties: JSONObject?, trackAb: Boolean) {
        send(primaryId, name, properties)
        if (trackAb) send(secondaryId, name, properties)
    }

    override fun trackError(eventName: String, abFeatures: JSONObject?, sync: Boolean, gpsName: String?, errorMessage: String) {
        val properties = JSONObject(abFeatures?.toString() ?: "{}")
        properties.put("error", errorMessage)
        gpsName?.let { properties.put("gps", it) }
        log.error("$eventName: $errorMessage", null)
        send(primaryId, eventName, properties)
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        analytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun setUserId(id: String?) {
        userId = id
        analytics.setUserId(id)
    }

    override fun updateUserProperties(properties: Map<String, Any?>) {
        for ((key, value) in properties) {
            if (value == null) userProperties.remove(key) else userProperties[key] = value
            analytics.setUserProperty(key, value?.toString())
        }
    }
}
