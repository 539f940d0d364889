package app.core

/** Sends user properties to the app's analytics. */
class EventTracker {
    fun track(params: EventParams) {
        AppContainer.instance.getAnalytics().updateUserProperties(params.toMap())
    }

    companion object {
        @JvmField
        val instance = EventTracker()
    }
}
