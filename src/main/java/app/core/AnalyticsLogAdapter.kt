package app.core

import com.amplitude.api.AmplitudeLogCallback

/** Passes the analytics SDK's errors to the app's log. */
class AnalyticsLogAdapter(private val logger: Logger2) : AmplitudeLogCallback {
    override fun onError(tag: String, message: String) {
        logger.error("Analytics/$tag", message)
    }
}
