/*
 * Sends the app's analytics to two Amplitude client instances that are built in the constructor
 * with the same device id, account id and log callback. logEvent and logError go only to the
 * primary instance, and trackEvent also copies an event to the secondary one when trackAb is true.
 * User id, opt-out and user properties are pushed to both instances so they stay in step.
 * isEnabled reads only the primary's opt-out flag.
 */
package app.core

import android.content.Context
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import org.json.JSONObject

/**
 * The product-analytics client on Amplitude: every event goes to the primary project (the default
 * instance, which AccountAnalytics also uses), events tracked for A/B to the secondary one too;
 * disabled (no consent) means opted out.
 */
class AnalyticsClientImpl(
    context: Context,
    primaryId: String,
    secondaryId: String,
    deviceId: String,
    accountId: String?,
    logAdapter: AnalyticsLogAdapter,
) : AnalyticsClient {
    /**
     * The default Amplitude instance, initialised with accountId as its starting user id; the
     * device id is set right after, so both instances report the same device.
     */
    private val primary: AmplitudeClient = Amplitude.getInstance()
        .initialize(context, primaryId, accountId)
        .setDeviceId(deviceId)
        .setLogCallback(logAdapter)
    /**
     * A named instance, "secondary", which keeps its own state apart from the default one; it is
     * configured exactly like the primary.
     */
    private val secondary: AmplitudeClient = Amplitude.getInstance("secondary")
        .initialize(context, secondaryId, accountId)
        .setDeviceId(deviceId)
        .setLogCallback(logAdapter)

    override fun logEvent(name: String, properties: JSONObject?, sync: Boolean) {
        // The sync flag only picks between the SDK's synchronous and queued logging, and both go
        // to the primary project alone.
        if (sync) primary.logEventSync(name, properties) else primary.logEvent(name, properties)
    }

    override fun trackEvent(name: String, properties: JSONObject?, trackAb: Boolean) {
        primary.logEvent(name, properties)
        if (trackAb) secondary.logEvent(name, properties)
    }

    override fun trackError(eventName: String, abFeatures: JSONObject?, sync: Boolean, gpsName: String?, errorMessage: String) {
        // Serialising and reparsing abFeatures gives a fresh object, so the puts below leave the
        // caller's JSON unchanged; a null abFeatures starts from an empty object, and an "error"
        // key already in abFeatures is replaced.
        val properties = JSONObject(abFeatures?.toString() ?: "{}")
        properties.put("error", errorMessage)
        gpsName?.let { properties.put("gps", it) }
        // Goes through logEvent so the sync choice applies; error events never reach the secondary
        // project.
        logEvent(eventName, properties, sync)
    }

    override fun logError(logTag: String, messageStr: String, message: String, error: String, isInform: Boolean) {
        val properties = JSONObject()
        properties.put("where", logTag)
        properties.put("message", message)
        properties.put("error", error)
        properties.put("inform", isInform)
        // The event is named by messageStr, and the four fields travel as its properties, to the
        // primary project only.
        primary.logEvent(messageStr, properties)
    }

    override fun isEnabled(): Boolean = !primary.isOptedOut

    override fun setEnabled(enabled: Boolean) {
        primary.setOptOut(!enabled)
        secondary.setOptOut(!enabled)
    }

    override fun setUserId(id: String?) {
        primary.setUserId(id)
        secondary.setUserId(id)
    }

    override fun updateUserProperties(properties: Map<String, Any?>) {
        // One Identify is built and then sent to both projects, so they receive identical user
        // properties.
        val identify = Identify()
        for ((key, value) in properties) {
            when (value) {
                // A null value removes the property; any type not listed is stored as its string,
                // so a Float 2.5f arrives as "2.5".
                null -> identify.unset(key)
                is Boolean -> identify.set(key, value)
                is Int -> identify.set(key, value)
                is Long -> identify.set(key, value)
                is Double -> identify.set(key, value)
                else -> identify.set(key, value.toString())
            }
        }
        primary.identify(identify)
        secondary.identify(identify)
    }

    /** The current session (ms of its start); null before one starts. */
    override val sessionId: Long?
        get() = primary.sessionId.takeIf { it > 0 }
}
